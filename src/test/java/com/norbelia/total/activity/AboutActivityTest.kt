/*
 * Tests AboutActivity's rows and the two screens they lead to, FeedBackActivity and
 * ShowTextActivity. Each row click is checked by taking the next started intent from the shadow
 * activity, so clicks and reads must alternate in this order. Feedback is checked end to end
 * against what OtherAppsRoutes recorded as received by BackendStandIn.
 */
package com.norbelia.total.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.stub.server.OtherAppsRoutes
import com.norbelia.total.R
import com.norbelia.total.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class AboutActivityTest {

    private fun about() = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    @Test
    fun aboutShowsTheVersionAndOpensMarketFeedbackPolicyAndAgreement() {
        val about = about()
        assertEquals("Version 1.0",
            about.findViewById<TextView>(R.id.mTvVersionCode)!!.text.toString())

        about.findViewById<android.view.View>(R.id.mSiCGicePraise)!!.performClick()
        val market = shadowOf(about).nextStartedActivity
        // Rating opens a market: URI built from this app's own package name.
        assertEquals("market://details?id=${about.packageName}", market.dataString)

        about.findViewById<android.view.View>(R.id.mSiCFeedBack)!!.performClick()
        val feedback = shadowOf(about).nextStartedActivity
        assertEquals(FeedBackActivity::class.java.name, feedback.component!!.className)
        // The feedback screen is told which app the feedback is about through the app_name extra.
        assertEquals("Files", feedback.getStringExtra("app_name"))

        about.findViewById<android.view.View>(R.id.mSiCPocicy)!!.performClick()
        val policy = shadowOf(about).nextStartedActivity
        assertEquals(about.getString(R.string.privacy_policy), policy.getStringExtra("sub_text"))

        about.findViewById<android.view.View>(R.id.mSiCUserAgree)!!.performClick()
        val agreement = shadowOf(about).nextStartedActivity
        // Launches the agreement intent for real, so the rendered text is checked and not only the
        // extras.
        val shown = Robolectric.buildActivity(ShowTextActivity::class.java, agreement).setup().get()
        assertEquals("User agreement", shown.supportActionBar!!.title)
        val text = shown.findViewById<TextView>(R.id.tv_text)!!.text.toString()
        // The text must start with the app name already filled in, with no literal [app_name]
        // placeholder left anywhere.
        assertTrue(text.startsWith("By using Files you agree") && "[app_name]" !in text)
    }

    @Test
    fun rateWithoutAnyMarketSaysSo() {
        val about = about()
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // activity resolves the intent, so with no market present the rate row must handle that
        // and show the toast.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).checkActivities(true)
        about.findViewById<android.view.View>(R.id.mSiCGicePraise)!!.performClick()
        assertEquals("No app market is installed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackIsSentToTheBackendAndClosesWithOk() {
        BackendStandIn.startForApp()
        val intent = Intent(ApplicationProvider.getApplicationContext(), FeedBackActivity::class.java).putExtra("app_name", "Files")
        val screen = Robolectric.buildActivity(FeedBackActivity::class.java, intent).setup().get()
        screen.findViewById<android.view.View>(R.id.btn_submit)!!.performClick()
        // Empty feedback is refused with a toast, and the screen stays open.
        assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        screen.findViewById<EditText>(R.id.et_content)!!.setText("Sorting by size is slow")
        screen.findViewById<EditText>(R.id.et_contact)!!.setText("me@example.org")
        screen.findViewById<android.view.View>(R.id.btn_submit)!!.performClick()
        awaitUntil { screen.isFinishing }
        // Success sets RESULT_OK. The last recorded feedback must hold exactly these three fields
        // once any token key is dropped.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(mapOf("content" to "Sorting by size is slow", "contact" to "me@example.org", "app_name" to "Files"),
            OtherAppsRoutes.feedbacks.last().filterKeys { it != "token" })
    }
}
