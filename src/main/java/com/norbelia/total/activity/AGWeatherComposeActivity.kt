/*
 * Shows WeatherScreen drawn edge to edge. It uses the same view model setup and call order as
 * AGLiveIndexComposeActivity: initViewModel, then setContent, then initPermission.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.viewmodel.AGLiveIndexViewModel
import dagger.hilt.android.AndroidEntryPoint
import screen.WeatherScreen

@AndroidEntryPoint
class AGWeatherComposeActivity : AGBaseActivity() {

    val weatherViewModel: AGLiveIndexViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the window is set to lay content behind the system bars
        // before any content is attached.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        weatherViewModel.initViewModel(this)
        setContent {
            WeatherScreen(weatherViewModel)
        }
        weatherViewModel.initPermission()
    }

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.JustStatusBar
    }

}
