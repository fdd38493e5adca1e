package com.norbelia.total.utils

import com.norbelia.total.bean.LoginParams
import com.tencent.mmkv.MMKV

/** The last phone login's parameters, so that the next login starts with its phone. */
object LoginSettings {
    private const val KEY = "login_params"

    fun loadPhone(): String = load()?.phone.orEmpty()

    fun load(): LoginParams? = MMKV.defaultMMKV().decodeString(KEY)?.let { GsonProvider.gson.fromJson(it, LoginParams::class.java) }

    fun saveLoginParams(params: LoginParams) {
        MMKV.defaultMMKV().encode(KEY, GsonProvider.gson.toJson(params))
    }
}
