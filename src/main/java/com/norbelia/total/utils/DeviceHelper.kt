package com.norbelia.total.utils

import android.content.Context
import java.net.NetworkInterface

/** Facts about this device that orders carry. */
object DeviceHelper {
    /** The Wi-Fi MAC address, or Android's fixed stand-in value where the system hides it. */
    fun getMacAddress(context: Context): String {
        val mac = runCatching { NetworkInterface.getByName("wlan0")?.hardwareAddress }.getOrNull()
        return mac?.joinToString(":") { "%02x".format(it) } ?: "02:00:00:00:00:00"
    }
}
