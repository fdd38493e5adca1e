package com.norbelia.total.utils

import com.tencent.mmkv.MMKV

/**
 * The app's feature flags, as the backend set them (sent along with a third-party login), and its
 * switches, each an MMKV value (unset: off): "feature_enabled" makes the VIP screen take the
 * agreement as read, "restricted" hides the gift exchange of the points screen, "shop_disabled"
 * the shop entries of the points hub.
 */
object FeatureFlags {
    const val ENABLED = "feature_enabled"
    const val RESTRICTED = "restricted"
    const val SHOP_DISABLED = "shop_disabled"

    fun getFlags(): String = MMKV.defaultMMKV().decodeString("feature_flags").orEmpty()

    fun isEnabled(): Boolean = MMKV.defaultMMKV().decodeBool(ENABLED)

    fun isRestricted(): Boolean = MMKV.defaultMMKV().decodeBool(RESTRICTED)

    fun isShopDisabled(): Boolean = MMKV.defaultMMKV().decodeBool(SHOP_DISABLED)
}
