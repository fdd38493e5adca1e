/*
 * Checks that ChuanShanJiaSplashActivity shows the splash ad for its code id and, after each
 * outcome tested here, hands over to the class given in mainActivity, here AboutActivity. The ad
 * view placed in splashContainer holds the ad text in its first child and a skip control in its
 * second. assertWentToMain judges each outcome: the splash must be finishing and the next started
 * activity must be the main one.
 */
package com.norbelia.total.activity

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.norbelia.total.R
import lib.shared.core.ui.SplashAdListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class ChuanShanJiaSplashActivityTest {

    /**
     * mainActivity is passed as a Class extra, which tells the splash where to go next; the
     * callers add postId or splash_rit.
     */
    private fun splash(vararg extras: Pair<String, String>): ChuanShanJiaSplashActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ChuanShanJiaSplashActivity::class.java)
            .putExtra("mainActivity", AboutActivity::class.java)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return Robolectric.buildActivity(ChuanShanJiaSplashActivity::class.java, intent).setup().get()
    }

    private fun assertWentToMain(screen: ChuanShanJiaSplashActivity) {
        assertTrue(screen.isFinishing)
        assertEquals(AboutActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    /**
     * Reads the text of the first child of the ad view inside splashContainer.
     */
    private fun adText(screen: ChuanShanJiaSplashActivity) =
        ((screen.splashContainer.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text.toString()

    @Test
    fun theSplashAdOfThePostIdIsShownThenTheMainActivityFollows() {
        val screen = splash("postId" to "887")
        // Idling the main looper lets the ad load and render before its text is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ad 887", adText(screen))
        // Advancing the clock by TTAdSdk.SHOW_MILLIS lets the ad run its full time, after which
        // the hand-over must follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTAdSdk.SHOW_MILLIS))
        assertWentToMain(screen)
    }

    @Test
    fun everyOtherAdOutcomeGoesToTheMainActivity() {
        // skip (splash_rit wins over postId)
        val skipped = splash("postId" to "887", "splash_rit" to "901")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ad 901", adText(skipped))
        ((skipped.splashContainer.getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        assertWentToMain(skipped)

        // load error: no code id
        val failed = splash()
        shadowOf(Looper.getMainLooper()).idle()
        assertWentToMain(failed)

        // load timeout
        val late = splash("postId" to "887")
        // Fires the timeout callback directly on a new listener bound to this screen.
        SplashAdListener(late).onTimeout()
        assertWentToMain(late)

        // back from the ad's landing page
        val controller = Robolectric.buildActivity(ChuanShanJiaSplashActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), ChuanShanJiaSplashActivity::class.java)
                .putExtra("postId", "887").putExtra("mainActivity", AboutActivity::class.java)).setup()
        // Leaving and coming back, as after an ad's landing page, must also lead to the main
        // activity.
        controller.pause().stop().restart().start().resume()
        assertWentToMain(controller.get())
    }
}
