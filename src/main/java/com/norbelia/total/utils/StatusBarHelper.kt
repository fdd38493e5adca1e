package com.norbelia.total.utils

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import lib.shared.core.UiUtils

/** The status bar and the toolbar of a screen. */
object StatusBarHelper {
    /** Dark status-bar icons, for the app's light screens. */
    fun setup(activity: Activity) = setLightStatusBar(activity, true)

    fun setLightStatusBar(activity: Activity, light: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }

    /** The toolbar as the screen's action bar, with [title] and a back arrow that closes the screen. */
    fun setupToolbar(activity: AppCompatActivity, @StringRes title: Int, toolbar: Toolbar) =
        UiUtils.setupToolbar(title, toolbar, activity)
}
