package com.norbelia.total.utils

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat

/** Dark status-bar icons over the screen's light top. */
object StatusBarHelper {
    fun setup(activity: Activity) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = true
    }
}
