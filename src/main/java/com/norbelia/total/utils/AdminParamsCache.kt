package com.norbelia.total.utils

import com.google.gson.Gson
import com.norbelia.total.bean.AdminParams
import com.tencent.mmkv.MMKV

/** The last admin params the backend sent, kept across starts. */
object AdminParamsCache {
    private const val KEY = "admin_params"

    fun getAdminParams(): AdminParams? =
        MMKV.defaultMMKV().decodeString(KEY)?.let { Gson().fromJson(it, AdminParams::class.java) }

    fun saveAdminParams(params: AdminParams) {
        MMKV.defaultMMKV().encode(KEY, Gson().toJson(params))
    }
}
