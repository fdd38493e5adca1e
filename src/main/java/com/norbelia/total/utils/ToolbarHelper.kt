package com.norbelia.total.utils

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat

/** The screen's toolbar (title, back arrow that closes the screen) and its status bar. */
object ToolbarHelper {
    fun setupToolbar(activity: Activity, @StringRes title: Int, toolbar: Toolbar) {
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.setTitle(title)
        toolbar.setNavigationOnClickListener { activity.finish() }
    }

    /** Dark status-bar icons when [light] is true. */
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }
}
