package com.norbelia.total.utils

import com.tencent.mmkv.MMKV

/** App-wide switches. */
object AppUtils {
    const val FAST_SPLASH_KEY = "fast_splash"

    /** Whether the splash plays its short animation; off unless stored. */
    fun isFastSplash(): Boolean = MMKV.defaultMMKV().decodeBool(FAST_SPLASH_KEY, false)
}
