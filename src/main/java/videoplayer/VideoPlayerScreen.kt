/*
 * Plays a video full screen on black, with a row of two white text buttons laid over its top edge.
 * The player is built during composition and keyed on the uri, then handed to a StyledPlayerView
 * hosted through AndroidView. A disposable effect releases it when it is replaced or leaves
 * composition. The back and share taps go straight to the caller.
 */
package videoplayer

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.norbelia.total.R

/** Plays [uri] with ExoPlayer under a bar with back and share. */
@Composable
fun VideoPlayerScreen(modifier: Modifier, uri: Uri, onShareClick: () -> Unit, onBackClick: () -> Unit) {
    val context = LocalContext.current
    // Keyed on uri, so recomposition reuses the same player, while a new uri builds and prepares a
    // fresh one that starts as soon as it is ready.
    val player = remember(uri) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
            playWhenReady = true
        }
    }
    // Without this release the player's decoding and playback resources would outlive the screen.
    DisposableEffect(player) { onDispose { player.release() } }
    Box(modifier.background(Color.Black)) {
        AndroidView(factory = { StyledPlayerView(it).apply { this.player = player } }, modifier = Modifier.fillMaxSize())
        Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = onBackClick) { Text(stringResource(R.string.video_back), color = Color.White) }
            TextButton(onClick = onShareClick) { Text(stringResource(R.string.video_share), color = Color.White) }
        }
    }
}
