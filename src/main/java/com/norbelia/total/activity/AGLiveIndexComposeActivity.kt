/*
 * Shows the live index screen in Compose, backed by a Hilt-provided AGLiveIndexViewModel.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.viewmodel.AGLiveIndexViewModel
import dagger.hilt.android.AndroidEntryPoint
import screen.WeatherScreen

@AndroidEntryPoint
class AGLiveIndexComposeActivity : AGBaseActivity() {

    val weatherViewModel: AGLiveIndexViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViewModel is handed this activity before setContent, so the view model is set up
        // before WeatherScreen first composes. initPermission runs only after the content is set.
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
