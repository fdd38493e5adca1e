/*
 * Reads the app's display label from its manifest through the package manager.
 */
package com.norbelia.total.utils

import android.content.Context

object AppInfoHelper {
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()
}
