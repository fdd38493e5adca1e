package com.norbelia.total.utils

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar

/** A screen's toolbar: the title, and a back arrow that finishes the screen. */
object ToolbarHelper {
    fun initToolbar(activity: Activity, @StringRes title: Int, toolbar: Toolbar) {
        toolbar.setTitle(title)
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { activity.finish() }
    }
}
