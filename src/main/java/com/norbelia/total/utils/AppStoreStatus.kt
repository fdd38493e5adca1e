package com.norbelia.total.utils

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import xa.AppContextHolder

/**
 * The app stores on this device, and the channel the app was built for (the manifest's meta-data
 * "channel": "overseas", "domestic", or none).
 */
object AppStoreStatus {
    private val vendorStores = mapOf(
        "huawei" to "com.huawei.appmarket", "honor" to "com.hihonor.appmarket", "xiaomi" to "com.xiaomi.market",
        "oppo" to "com.heytap.market", "vivo" to "com.bbk.appstore", "samsung" to "com.sec.android.app.samsungapps"
    )
    const val PLAY_STORE = "com.android.vending"

    private val pm: PackageManager get() = AppContextHolder.application.packageManager

    private fun channel(): String? = AppContextHolder.application.let {
        pm.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA).metaData?.getString("channel")
    }

    fun isOverseas() = channel() == "overseas"
    fun isOverseasChannel() = isOverseas()
    fun isDomesticChannel() = channel() == "domestic"

    /** The store of the device's maker, when installed. */
    fun vendorMarket(): String? = vendorStores[Build.MANUFACTURER.lowercase()]?.takeIf { installed(it) }

    fun hasVendorMarket() = vendorMarket() != null
    fun hasSystemMarket() = marketApps().any { it.flags and ApplicationInfo.FLAG_SYSTEM != 0 }
    fun hasBuiltInMarket() = installed(PLAY_STORE)
    fun hasPreinstalledMarket() = marketApps().isNotEmpty()

    fun installed(pkg: String) = runCatching { pm.getPackageInfo(pkg, 0) }.isSuccess

    /** The apps that open a store page (market://details). */
    private fun marketApps(): List<ApplicationInfo> =
        pm.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${AppContextHolder.application.packageName}")), 0)
            .map { it.activityInfo.applicationInfo }
}
