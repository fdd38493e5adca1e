/*
 * Hosts the main Compose screen, which wraps MainContent built from the activity's view model, and
 * asks that view model to refresh each time the activity resumes.
 */
package com.norbelia.files

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import home.MainContent
import screen.AGMainScreen
import com.norbelia.files.viewmodels.MainViewModel

class MainActivity : Hilt_MainActivity() {
    val viewModel by viewModels<MainViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AGMainScreen({
                MainContent(viewModel, this@MainActivity)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including right after the first onCreate.
        viewModel.refresh()
    }
}
