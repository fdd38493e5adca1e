/*
 * Tests OtherAppActivity, which lists other apps served by BackendStandIn and acts on a tapped
 * row. An installed app is launched, a row with a page opens its URL, an app under review only
 * shows a toast, and an app that is not installed is downloaded behind a progress dialog and then
 * offered for install. loaded waits for both adapter data and laid-out rows, because rows are read
 * and tapped through their views.
 */
package com.norbelia.total.activity

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Environment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.total.R
import com.norbelia.total.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AndroidJUnit4::class)
class OtherAppActivityTest {

    @Before
    fun backend() {
        BackendStandIn.startForApp()
    }

    private fun loaded(): Pair<OtherAppActivity, RecyclerView> {
        val screen = Robolectric.buildActivity(OtherAppActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_other_app)!!
        // Needs both adapter items and laid-out children, otherwise
        // findViewHolderForAdapterPosition would return null.
        awaitUntil { list.adapter!!.itemCount > 0 && list.childCount > 0 }
        return screen to list
    }

    /**
     * Taps through the bound view holder; a position that is not laid out fails the !!.
     */
    private fun RecyclerView.tap(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun theListShowsTheOtherAppsOfTheAdServiceWithoutThisApp() {
        val (_, list) = loaded()
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)!!.text.toString() }
        // Expects three apps in this order, with the running app left out of the served list.
        assertEquals(listOf("Notes", "Weather", "Scanner"), names)
    }

    @Test
    fun anInstalledAppIsLaunchedAPageUrlIsOpenedAndAnAppUnderReviewSaysSo() {
        val (screen, list) = loaded()
        val launcher = ComponentName("com.norbelia.notes", "com.norbelia.notes.Main")
        // Installs the notes package with a launcher activity in the shadow package manager, so
        // the first row counts as installed.
        shadowOf(screen.packageManager).apply {
            installPackage(PackageInfo().apply { packageName = "com.norbelia.notes" })
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        list.tap(0)
        // The launch is read from the application shadow because it is started through the
        // application context.
        assertEquals(launcher, shadowOf(screen.application).nextStartedActivity.component)

        list.tap(1)
        val page = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The page URL is BackendStandIn's base address plus the app's page path.
        assertEquals(BackendStandIn.start() + "apps/weather.html", page.dataString)

        list.tap(2)
        assertEquals("该应用正在应用市场审核中。请稍后再试", ShadowToast.getTextOfLatestToast())
        // A row under review must start nothing.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun anAppNotInstalledIsDownloadedWithProgressThenOfferedForInstall() {
        val (screen, list) = loaded()
        list.tap(0)
        // The download has finished once the install intent has been started.
        awaitUntil { shadowOf(screen.application).peekNextStartedActivity() != null }
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        val install = shadowOf(screen.application).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("notes.apk", install.data!!.lastPathSegment)
        val apk = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "notes.apk")
        // The expected size is 64 KiB plus the 9 characters of notes.apk, that is 65,536 + 9 =
        // 65,545 bytes, which is what the backend serves for that file.
        assertEquals(64 * 1024 + "notes.apk".length.toLong(), apk.length())
        // The progress dialog must have reached 100 and been dismissed.
        assertEquals(100, progress.progress)
        assertFalse(progress.isShowing)
        // Removes the downloaded file from public Downloads; the assert also confirms that it
        // existed.
        assertTrue(apk.delete())
    }
}
