/*
 * Reads the Wi-Fi MAC address through the deprecated WifiManager API.
 */
package com.norbelia.total.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager

/** Facts of this device that orders carry. */
object DeviceHelper {
    /**
     * Yields an empty string when the Wi-Fi service or its connection info is missing; recent
     * Android versions return a fixed placeholder instead of the real address.
     */
    @SuppressLint("HardwareIds")
    @Suppress("DEPRECATION")
    fun getMacAddress(context: Context): String =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.connectionInfo?.macAddress.orEmpty()
}
