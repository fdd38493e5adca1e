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

    /** Hands a text to the apps that take it (the system share sheet). */
    fun launch(activity: Activity, subject: String, title: String, text: String, htmlText: String, chooserTitle: String, newTask: Boolean) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TITLE, title)
            .putExtra(Intent.EXTRA_TEXT, text)
            .putExtra(Intent.EXTRA_HTML_TEXT, htmlText)
        val chooser = Intent.createChooser(send, chooserTitle)
        if (newTask) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(chooser)
    }
}
