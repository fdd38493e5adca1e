/*
 * Opens a Compose file browser at a starting directory taken from the launching intent. In
 * onCreate, initPathFromIntent reads a "path" extra, or, for open-document and get-content
 * intents, resolves the intent's URI to a filesystem path. Either way it falls back to the
 * external storage root. The chosen path is passed to the view model, and back presses are routed
 * to the view model.
 */
package com.norbelia.files.activity

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import screen.FileBrowserScreen
import theme.AGTheme
import com.norbelia.files.viewmodels.FileBrowserViewModel

class FileBrowserActivity : com.norbelia.total.activity.base.AGBaseActivity() {

    private val viewModel: FileBrowserViewModel by viewModels()

    /**
     * Holds the external storage root only until onCreate overwrites it from the intent.
     */
    private var currentPath: String = Environment.getExternalStorageDirectory().absolutePath


    private fun initPathFromIntent() {
        intent?.let { intent ->
            val action = intent.action


            // 判断是否是 SAF 返回的 URI 请求
            if (Intent.ACTION_OPEN_DOCUMENT != action &&
                Intent.ACTION_GET_CONTENT != action
            ) {
                // 非 SAF 请求时从 extra 中读取路径
                val path = intent.getStringExtra("path")
                currentPath = path ?: Environment.getExternalStorageDirectory().absolutePath
                return
            }

            // 处理 SAF 返回的 URI
            if (intent.data != null) {
                val uri = intent.data
                uri?.let {
                    val path = resolvePathFromUri(it)
                    currentPath = path ?: Environment.getExternalStorageDirectory().absolutePath
                }
            }
        }
    }


    /**
     * Queries every column of the URI and returns the "_data" value of the first row. It returns
     * null when the cursor is null or empty, when that column is absent, or when the query throws.
     * The cursor is closed on every path.
     */
    fun resolvePathFromUri(uri: Uri): String? {
        val columnName = "_data"
        val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
        try {
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(columnName)
                return cursor.getString(columnIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initPathFromIntent()

        // A "path" extra wins; without one the path stays as initPathFromIntent resolved it (the
        // picked location of a document request, or the external storage root).
        val path = intent.getStringExtra("path")
        currentPath = path ?: currentPath

        setContent {
            AGTheme {
                FileBrowserScreen(viewModel)
            }
        }


        // 设置 ViewModel 的当前路径
        viewModel.navigateTo(currentPath)


        // 处理返回事件
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            // The callback is always enabled, so each back press goes to the view model with this
            // activity, and default back handling does not run.
            override fun handleOnBackPressed() {
                viewModel.onBackPressed(
                    this@FileBrowserActivity
                )
            }
        })
    }


}
