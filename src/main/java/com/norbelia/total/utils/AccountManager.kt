package com.norbelia.total.utils

import com.google.gson.Gson
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.TokenManager
import com.tencent.mmkv.MMKV

/** The signed-in account: its token (TokenManager) and its cached user info. */
object AccountManager {
    private const val USER_INFO_KEY = "user_info"

    fun isLogin(): Boolean = TokenManager.getToken().isNotEmpty()

    fun hasUserInfo(): Boolean = getUserInfo() != null

    fun getUserInfo(): AGV2UserInfo? =
        MMKV.defaultMMKV().decodeString(USER_INFO_KEY)?.let { Gson().fromJson(it, AGV2UserInfo::class.java) }

    fun save(userInfo: AGV2UserInfo) {
        MMKV.defaultMMKV().encode(USER_INFO_KEY, Gson().toJson(userInfo))
    }

    /** Forgets the token and the user info. */
    fun logout() {
        TokenManager.setToken("")
        MMKV.defaultMMKV().removeValueForKey(USER_INFO_KEY)
    }
}
