package com.norbelia.total.bean

import com.tencent.mmkv.MMKV

/** The session token of the signed-in user, kept across starts. */
object TokenManager {
    private const val KEY = "token"

    fun getToken(): String = MMKV.defaultMMKV().decodeString(KEY) ?: ""

    fun setToken(token: String) {
        MMKV.defaultMMKV().encode(KEY, token)
    }
}
