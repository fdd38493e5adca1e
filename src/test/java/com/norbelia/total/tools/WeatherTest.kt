package com.norbelia.total.tools

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.stub.server.ToolsRoutes
import com.norbelia.total.activity.AGLiveIndexComposeActivity
import com.norbelia.total.activity.AGWeatherComposeActivity
import com.norbelia.total.activity.SplashWeatherActivity
import com.norbelia.total.awaitUntil
import com.norbelia.total.viewmodel.AGLiveIndexViewModel
import com.norbelia.total.worker.WeatherWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import router.ActivityRouter
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class WeatherTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        BackendStandIn.startForApp()
        ToolsRoutes.positions.clear()
        // The test WorkManager lets queued work be inspected without running it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
    }

    /**
     * Sets the last known GPS location on the shadowed LocationManager, for screens that read it
     * once permission is granted.
     */
    private fun at(lat: Double, lon: Double) = shadowOf(app.getSystemService(LocationManager::class.java))
        .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon })

    @Test
    fun allowedLocationShowsTheDaysWeatherThereAndSchedulesTheNotification() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        at(39.9, 116.4)
        val scenario = ActivityScenario.launch(AGWeatherComposeActivity::class.java)
        // assertExists throws until the node appears; runCatching turns that into a polled
        // condition.
        awaitUntil { runCatching { compose.onNodeWithText("Beijing").assertExists() }.isSuccess }
        compose.onNodeWithText("Air quality").assertExists()
        compose.onNodeWithText("Humidity").assertExists()
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("weather").get()
        // Exactly one unique "weather" work is queued and not yet run.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state })
        scenario.close()
    }

    @Test
    fun deniedLocationShowsTheDeniedStateAndMessage() {
        // No permission is granted, so the screen asks; the test answers denied for every
        // permission requested.
        val scenario = ActivityScenario.launch(AGLiveIndexComposeActivity::class.java)
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PERMISSION_DENIED })
            val state = ViewModelProvider(activity)[AGLiveIndexViewModel::class.java].isAllowPositionStatus.value
            // Neither refreshing nor successful is the denied state.
            assertFalse(state.isRefreshing || state.isSuccess)
        }
        assertEquals(app.getString(com.norbelia.total.R.string.y3), ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("Try again").assertExists()
        scenario.close()
    }

    @Test
    fun workerPostsTheNotificationWithTheKnownFieldsThatOpensTheSplashOverTheMainScreen() {
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val worker = TestListenableWorkerBuilder<WeatherWorker>(app).build()
        assertTrue(worker.doWork() is ListenableWorker.Result.Success)
        // With no stored position, the worker's notification under id 1001 has day, night and
        // humidity but neither location nor air quality.
        val far = manager.getNotification(1001)
        assertEquals("weather_channel", far.channelId)
        assertEquals("weather_channel", manager.notificationChannels.single().id)
        val farText = far.extras.getString(Notification.EXTRA_TEXT)!!
        assertTrue(farText, farText.startsWith("Day ") && "Night" in farText && "Humidity" in farText)
        assertFalse(farText, "Location" in farText || "Air quality" in farText)
        // The content intent holds a stack: the main activity first, then the splash on top of it.
        val intents = shadowOf(far.contentIntent).savedIntents
        assertEquals(ActivityRouter.mainActivityClass().name, intents.first().component!!.className)
        assertEquals(SplashWeatherActivity::class.java.name, intents.last().component!!.className)

        // Once a position is stored for the package, the same worker replaces notification 1001
        // with the named location and air quality.
        ToolsRoutes.positions[app.packageName] = 51.5 to -0.1
        assertTrue(worker.doWork() is ListenableWorker.Result.Success)
        val nearText = manager.getNotification(1001).extras.getString(Notification.EXTRA_TEXT)!!
        assertTrue(nearText, nearText.startsWith("Location London: ") && "Air quality" in nearText)
    }

    @Test
    fun splashFetchesTheWeatherThenGoesOnToTheMainScreen() {
        // A stored position gives the splash a place to fetch the daily weather for.
        ToolsRoutes.positions[app.packageName] = 31.2 to 121.5
        val controller = Robolectric.buildActivity(SplashWeatherActivity::class.java).setup()
        val splash = controller.get()
        val looper = shadowOf(android.os.Looper.getMainLooper())
        // Each poll advances the main looper 50 ms so delayed posts run, until the splash
        // finishes.
        awaitUntil { looper.idleFor(Duration.ofMillis(50)); splash.isFinishing }
        // The request log proves the weather was fetched before the splash moved on.
        assertTrue(BackendStandIn.requests.contains("GET /api/weather/daily"))
        assertEquals(ActivityRouter.mainActivityClass().name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        controller.destroy()
    }
}
