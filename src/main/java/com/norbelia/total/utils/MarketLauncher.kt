package com.norbelia.total.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.norbelia.total.viewmodel.AGViewModel

/** Opens this app's page in an app store. */
object MarketLauncher {
    private fun details(activity: Activity, store: String?) =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")).setPackage(store)

    fun openOverseasMarket(activity: Activity) = activity.startActivity(details(activity, AppStoreStatus.PLAY_STORE))

    /** The maker's store when installed, else any store. */
    fun openVendorMarket(activity: Activity) = activity.startActivity(details(activity, AppStoreStatus.vendorMarket()))

    /** The store [storePackage] when installed; else the store page the backend names. */
    fun openMarket(activity: Activity, storePackage: String, viewModel: AGViewModel) {
        if (AppStoreStatus.installed(storePackage)) {
            activity.startActivity(details(activity, storePackage))
        } else {
            viewModel.getMarketUrl { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        }
    }
}
