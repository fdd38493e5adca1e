package com.norbelia.total.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/** This device's id as the backend knows it: the Android id. */
object DeviceIdHelper {
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
