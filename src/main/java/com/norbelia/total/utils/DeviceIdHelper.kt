package com.norbelia.total.utils

import android.content.Context
import android.provider.Settings

/** This device's id (Settings.Secure.ANDROID_ID). */
object DeviceIdHelper {
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
