package com.norbelia.total.utils

import android.content.Context
import res.StringResources

/** Names and texts of the VIP plans (1, 3, 12 months, permanent = plan index 1 to 4). */
object OrderHelper {
    fun getPlanName(context: Context, planIndex: Int): String = when (planIndex) {
        1 -> context.getString(StringResources.vipMonth1)
        2 -> context.getString(StringResources.vipMonth3)
        3 -> context.getString(StringResources.vipMonth12)
        4 -> context.getString(StringResources.vipPermanent)
        else -> ""
    }

    /** True when the signed-in user is already a VIP: buying then renews. */
    fun isEnabled(): Boolean = AccountManager.getUserInfo()?.isVip() == true

    fun getOrderDescription(context: Context, planIndex: Int, userId: String): String =
        context.getString(StringResources.orderDescription, getPlanName(context, planIndex), userId)
}
