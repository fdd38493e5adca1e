package com.norbelia.total.utils

import android.content.Context

/** Facts about the installed app. */
object AppInfo {
    fun getAppName(context: Context): CharSequence = context.applicationInfo.loadLabel(context.packageManager)
}
