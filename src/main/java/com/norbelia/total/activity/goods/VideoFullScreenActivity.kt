/*
 * Plays one video in ExoPlayer over the whole screen, starting where the caller left off. The
 * player is built in onCreate, bound to the layout's player view and released in onDestroy.
 */
package com.norbelia.total.activity.goods

import android.os.Bundle
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.ActionBarAndStatusBar

/** Plays a goods' video ("video_url") over the whole screen from "position" (ms). */
class VideoFullScreenActivity : AGBaseActivity() {
    private var player: ExoPlayer? = null

    override fun getActionBarAndStatusBar() = ActionBarAndStatusBar.FullScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_full_screen)
        // Without a url there is nothing to play, so the screen closes at once and no player is
        // built.
        val url = intent.getStringExtra("video_url") ?: return finish()
        player = ExoPlayer.Builder(this).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            // A missing position starts playback at 0 ms.
            seekTo((intent.getSerializableExtra("position") as Long?) ?: 0L)
            prepare()
            playWhenReady = true
        }
        requireViewById<StyledPlayerView>(R.id.playerView).player = player
        requireViewById<android.view.View>(R.id.btnClose).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }
}
