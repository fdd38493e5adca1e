/*
 * Plays a video full screen from a file path or URI string passed in the launching intent; a
 * non-empty path wins when both are given. onCreate builds the Uri once and hands it to the
 * Compose player screen. The share and back callbacks read the same two extras: share prefers the
 * file, falls back to the URI string, and back finishes the activity.
 */
package com.norbelia.total.activity.ui.activity

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.core.net.toUri
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.ShareUtils
import java.io.File
import theme.AGTheme
import videoplayer.VideoPlayerScreen

class AGVideoPlayerActivity : AGBaseActivity() {

    private val TAG = "AGVideoPlayerActivity"

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.FullScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 从Intent中获取URI和文件路径
        val uriString = intent.getStringExtra("uri") ?: ""
        // Missing extras become empty strings, so the later checks only need isEmpty and no null
        // handling.
        val filePath = intent.getStringExtra("path") ?: ""

        AppLogger.debug(TAG, "onCreate - uriString: $uriString")
        AppLogger.debug(TAG, "onCreate - filePath: $filePath")

        // For example, path "/x/a.mp4" together with a content URI string still plays the file,
        // through a file Uri built from the path.
        val mUri: Uri = (if (TextUtils.isEmpty(filePath)) {
            uriString.toUri()
        } else {
            File(filePath).toUri()
        })

        AppLogger.debug(TAG, "onCreate - mUri: $mUri")

        setContent {
            AGTheme({
                Box(modifier = Modifier.fillMaxSize()) {
                    VideoPlayerScreen(
                        modifier = Modifier.fillMaxSize(),
                        uri = mUri,
                        onShareClick = {
                            try {
                                // Share follows the same priority as playback, so it always shares
                                // the item being shown.
                                if (!TextUtils.isEmpty(filePath)) {
                                    val videoPathFile = File(filePath)
                                    // A missing or zero-byte file is logged and not shared; only
                                    // an existing, non-empty file goes to the share sheet.
                                    if (videoPathFile.exists() && videoPathFile.length() > 0) {
                                        ShareUtils.shareFile(this@AGVideoPlayerActivity, filePath)
                                    } else {
                                        AppLogger.error(TAG, "onShareClick - 文件不存在或为空")
                                    }
                                } else if (!TextUtils.isEmpty(uriString)) {
                                    // 如果没有文件路径，尝试使用URI字符串创建Uri对象
                                    val videoUri: Uri = uriString.toUri()
                                    // 分享视频
                                    ShareUtils.shareUri(this@AGVideoPlayerActivity, videoUri, "video/*")
                                } else {
                                    AppLogger.error(TAG, "onShareClick - 没有有效的文件路径或URI")
                                }
                            } catch (e: Exception) {
                                // Any failure while building or sharing is only printed, so the
                                // player stays open and the user gets no message.
                                e.printStackTrace()
                            }
                        },
                        onBackClick = {
                            finish()
                        }
                    )
                }
            })
        }
    }
}
