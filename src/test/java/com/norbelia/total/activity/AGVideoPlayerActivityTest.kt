/*
 * Launches AGVideoPlayerActivity with path and uri extras and reads which uri its player actually
 * loaded. It then taps Share and unwraps the chooser to inspect the shared intent. When a path is
 * given it is played and shared as a file, with a type taken from its extension. With only a uri,
 * that uri is played and shared as generic video.
 */
package com.norbelia.total.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.norbelia.total.activity.ui.activity.AGVideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(AndroidJUnit4::class)
class AGVideoPlayerActivityTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * Searches the view tree depth first for the first StyledPlayerView and returns null if there
     * is none, so the caller's !! fails at once.
     */
    private fun View.playerView(): StyledPlayerView? = this as? StyledPlayerView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).playerView() } }

    /** Plays the video of these extras, taps share; returns the played uri and the shared intent. */
    private fun playAndShare(vararg extras: Pair<String, String>): Pair<Uri?, Intent> {
        val intent = Intent(context, AGVideoPlayerActivity::class.java)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            var played: Uri? = null
            // Reads the uri from the player's current media item, which is what was really set,
            // rather than what the intent asked for.
            scenario.onActivity { played = it.window.decorView.playerView()!!.player!!.currentMediaItem!!.localConfiguration!!.uri }
            compose.onNodeWithText("Share").performClick()
            var chooser: Intent? = null
            // The share tap starts a chooser, which wraps the real share intent in EXTRA_INTENT.
            scenario.onActivity { chooser = shadowOf(it).nextStartedActivity }
            @Suppress("DEPRECATION")
            return played to chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        }
    }

    @Test
    fun theFileOfThePathIsPlayedAndShared() {
        // Registers mp4 with Robolectric's MimeTypeMap so that a type can be found from the file's
        // extension.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        val file = File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(1024) { it.toByte() }) }
        // Both extras are given; expecting the file to be played shows that path takes precedence
        // over uri.
        val (played, shared) = playAndShare("path" to file.path, "uri" to "content://media/external/video/media/8")
        assertEquals(Uri.fromFile(file), played)
        @Suppress("DEPRECATION")
        assertEquals("clip.mp4", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        assertEquals("video/mp4", shared.type)
    }

    @Test
    fun withoutAPathTheUriIsPlayedAndShared() {
        val uri = Uri.parse("content://media/external/video/media/7")
        val (played, shared) = playAndShare("uri" to uri.toString())
        assertEquals(uri, played)
        @Suppress("DEPRECATION")
        assertEquals(uri, shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals("video/*", shared.type)
    }
}
