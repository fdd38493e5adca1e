/*
 * Drives MainActivity under Robolectric against BackendStandIn and the Room favourites table,
 * reached through the Hilt singleton component. One test covers the home screen: storage usage,
 * the shortcuts, and the favourites list kept in step with the database through removal, an
 * outside insert picked up on return, and clear. The others cover the start-up account path, where
 * a signed-in non-VIP triggers a one-day trial request and a VIP skips it, and the two-press back
 * exit.
 */
package com.norbelia.files

import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.files.activity.FileBrowserActivity
import com.norbelia.files.bean.FavoritesItems
import com.norbelia.files.room.database.AppDatabase
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.total.awaitUntil
import com.norbelia.total.click
import com.norbelia.total.screenTexts
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.utils.AccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import vip.VipState
import java.util.concurrent.Executors

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<MyApp>()
    /**
     * Runs the block on a new single-thread executor and waits for its result, so the DAO is never
     * called on the main thread the test runs on.
     */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()
    private val dao get() = (app.generatedComponent() as DaggerMyApp_HiltComponents_SingletonC).get(AppDatabase::class.java).favoritesDao()

    @Test
    fun homeShowsStorageShortcutsAndFavouritesAndOpensTheBrowser() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The volume has 1000 blocks with 250 free, so the screen is expected to report the 750
        // used blocks as 2 MB out of 3 MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250)
        io { dao.insert(FavoritesItems("/sdcard/Notes")); dao.insert(FavoritesItems("/sdcard/Keys")) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
        // Favourites load asynchronously, so the test waits for the last inserted one before
        // asserting.
        awaitUntil { "Keys" in activity.screenTexts() }
        assertTrue(activity.screenTexts().containsAll(listOf("Used 2 MB of 3 MB", "Storage", "Music", "Pictures", "Movies", "Notes")))
        activity.click("Downloads")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FileBrowserActivity::class.java.name, next.component!!.className)
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path, next.getStringExtra("path"))

        // Clicks the first Remove button, which is expected to remove Notes. The DAO and the view
        // model's list must then both hold Keys alone.
        activity.click("Remove")
        val favourites = activity.viewModel.favorites
        awaitUntil { io { dao.getAll() }.map { it.path } == listOf("/sdcard/Keys") && favourites.map { it.path } == listOf("/sdcard/Keys") }

        // A row added while the activity is stopped must appear after it resumes, so the screen
        // has to reload favourites on return.
        main.pause().stop()
        io { dao.insert(FavoritesItems("/sdcard/Later")) }
        main.restart().start().resume()
        awaitUntil { favourites.size == 2 }

        activity.click("Clear")
        awaitUntil { io { dao.getAll() }.isEmpty() && favourites.isEmpty() }
    }

    /**
     * Starts the backend and creates a user with its token, optionally marking that user VIP on
     * the backend. It then stores the token and a cached profile locally, so the app starts signed
     * in.
     */
    private fun signIn(vip: Boolean): String {
        BackendStandIn.startForApp()
        val token = BackendStandIn.seedUser("13900002222")
        if (vip) BackendStandIn.user(token)!!["is_vip"] = 1 // the test's own hook
        TokenManager.setToken(token)
        AccountManager.save(AGV2UserInfo(phone = "13900002222"))
        return token
    }

    @Test
    fun aNonVipGetsTheOneDayTrialAskedForAndBillingRefusesIt() {
        val token = signIn(vip = false)
        // The count is taken before launch, so the assertion below checks that start-up made
        // exactly one more profile fetch.
        val asked = BackendStandIn.requests.count { it == "GET /api/v2/user/info" }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitUntil { BackendStandIn.requests.contains("POST /api/vip/one_day/try_out") }
        // Gives any follow-up to the trial request time to reach the backend before the checks.
        Thread.sleep(300)
        assertEquals(0, BackendStandIn.user(token)!!["is_vip"])
        assertFalse(VipState.isVip())
        assertEquals(asked + 1, BackendStandIn.requests.count { it == "GET /api/v2/user/info" })
    }

    @Test
    fun aVipIsAppliedAndTheAppDataFetchedWithoutTrial() {
        signIn(vip = true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        awaitUntil { VipState.isVip() && BackendStandIn.requests.contains("GET /api/admin/params") }
        assertFalse(BackendStandIn.requests.contains("POST /api/vip/one_day/try_out"))
    }

    @Test
    fun backAsksOnceThenLeaves() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
