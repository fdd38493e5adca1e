package com.norbelia.total.utils

import com.tencent.mmkv.MMKV

/** The app's feature flags, as the backend set them (sent along with a third-party login). */
object FeatureFlags {
    fun getFlags(): String = MMKV.defaultMMKV().decodeString("feature_flags").orEmpty()
}
