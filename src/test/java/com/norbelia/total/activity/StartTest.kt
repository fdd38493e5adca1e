/*
 * Tests the first-run path from the launcher through the splash screen and the policy screen to
 * the main screen, and that a later launch goes straight to main once the policy is agreed. Each
 * step is built from the intent the previous activity started, read through that activity's
 * shadow. Agreement is read back through LoginState after each button.
 */
package com.norbelia.total.activity

import android.os.Looper
import android.widget.Button
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.files.LauncherActivity
import com.norbelia.files.MainActivity
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGNewSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import xa.LoginState
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class StartTest {
    /**
     * Rebuilds the launcher-to-splash hop, checking that the launcher names the main activity in
     * "main_activity_name".
     */
    private fun splashFromLauncher(): AGNewSplashActivity {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val intent = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.getStringExtra("main_activity_name"))
        return Robolectric.buildActivity(AGNewSplashActivity::class.java, intent).setup().get().also {
            // Advances the main looper two seconds, so splash work posted with a delay of up to
            // two seconds runs before the test reads what the splash started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        }
    }

    @Test
    fun launcherGoesThroughSplashAndPolicyToMainAndLaterStraightToMain() {
        val splash = splashFromLauncher()
        // On the first run the splash must send the user to the policy screen and finish itself.
        val toPolicy = shadowOf(splash).nextStartedActivity
        assertEquals(PolicyAgreementActivity::class.java.name, toPolicy.component!!.className)
        assertTrue(splash.isFinishing)

        val policy = Robolectric.buildActivity(PolicyAgreementActivity::class.java, toPolicy).setup().get()
        // Agreeing must record agreement in LoginState before the main screen is started.
        policy.findViewById<Button>(R.id.btnAgree).performClick()
        assertTrue(LoginState.isPolicyAgreed())
        assertEquals(MainActivity::class.java.name, shadowOf(policy).nextStartedActivity.component!!.className)

        // Once agreement is stored, a new launch skips the policy screen.
        val again = splashFromLauncher()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun disagreeingLeavesWithoutAgreeing() {
        val policy = Robolectric.buildActivity(PolicyAgreementActivity::class.java, shadowOf(splashFromLauncher()).nextStartedActivity).setup().get()
        // Disagreeing finishes the policy screen, starts nothing and leaves agreement unset.
        policy.findViewById<Button>(R.id.btnDisagree).performClick()
        assertTrue(policy.isFinishing)
        assertNull(shadowOf(policy).nextStartedActivity)
        assertFalse(LoginState.isPolicyAgreed())
    }
}
