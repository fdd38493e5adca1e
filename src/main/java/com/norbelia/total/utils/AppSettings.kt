package com.norbelia.total.utils

import android.app.Activity
import com.norbelia.total.net.JustOneNet

/** App settings that follow the account. */
object AppSettings {
    /** Takes a VIP grant into the app: the signed-in user's info (and so VipState) is fetched anew. */
    fun applyVip(activity: Activity) {
        JustOneNet.initUserInfo()
    }
}
