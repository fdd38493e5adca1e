package com.norbelia.total.utils

import android.content.pm.PackageManager
import xa.AppContextHolder

/** The store channel the app was built for: the manifest's "channel" meta-data (domestic, overseas or none). */
object AppStoreStatus {
    private val channel: String by lazy {
        val app = AppContextHolder.application
        app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData?.getString("channel").orEmpty()
    }

    fun isDomesticChannel() = channel == "domestic"

    fun isOverseasChannel() = channel == "overseas"
}
