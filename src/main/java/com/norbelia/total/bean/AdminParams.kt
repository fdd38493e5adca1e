package com.norbelia.total.bean

/** The app's parameters that the backend administers: VIP prices, the privileges text and the pay channels. */
data class AdminParams(
    val month_price_1: Double = 0.0,
    val month_price_3: Double = 0.0,
    val month_price_12: Double = 0.0,
    val permanent_price: Double = 0.0,
    val vip_membership_privileges: String = "",
    /** The pay channels' ids (merchant accounts); empty when the channel is off. */
    val alipay_id: String = "",
    val wechat_id: String = ""
)

/** The backend's extension mapping of this app. */
data class AppPackageMapping(val package_name: String = "", val app_key: String? = null)

/** One app that the backend knows by its package name. */
data class AGPackageNames(val package_name: String = "", val app_name: String = "")
