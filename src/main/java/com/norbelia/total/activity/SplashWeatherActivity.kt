/*
 * Shows a full-screen splash with the day's weather, then hands over to the main screen. The
 * Compose content reads the weather state and shows a loading text until a value arrives. A
 * coroutine fetches the weather, waits two seconds, starts the main activity and then finishes
 * this one.
 */
package com.norbelia.total.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.net.api.BaseApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import router.ActivityRouter
import screen.WeatherFields
import theme.AGTheme

/** Opened from the weather notification: shows the day's weather, then goes on to the main screen. */
class SplashWeatherActivity : AGBaseActivity() {
    /**
     * Compose state: setting it from the coroutine recomposes the screen, and null means the
     * weather is still loading or the fetch failed.
     */
    private val weather = mutableStateOf<FreeWeather?>(null)

    override fun getActionBarAndStatusBar() = ActionBarAndStatusBar.FullScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AGTheme {
                Surface(Modifier.fillMaxSize()) {
                    Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(stringResource(R.string.weather_title), fontSize = 28.sp)
                        weather.value?.let { WeatherFields(it) } ?: Text(stringResource(R.string.weather_loading))
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Any failure of the request becomes null, so the loading text stays up and the screen
            // still moves on.
            weather.value = runCatching { BaseApi.getWeather().getDailyWeather().data }.getOrNull()
            delay(2000)
            // CLEAR_TOP with SINGLE_TOP brings back a main activity already in the task, clearing
            // what sits above it, instead of stacking a second one.
            startActivity(Intent(this@SplashWeatherActivity, ActivityRouter.mainActivityClass())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            finish()
        }
    }
}
