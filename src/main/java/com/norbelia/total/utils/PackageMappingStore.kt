/*
 * Persists one AppPackageMapping as JSON in the default MMKV under a fixed key.
 */
package com.norbelia.total.utils

import com.google.gson.Gson
import com.norbelia.total.bean.AppPackageMapping
import com.tencent.mmkv.MMKV

/** The app's extension mapping (its app_key), kept across starts. */
object PackageMappingStore {
    private const val KEY = "package_mapping"

    /**
     * Returns null when nothing has been saved; each save replaces the previous value.
     */
    fun load(): AppPackageMapping? =
        MMKV.defaultMMKV().decodeString(KEY)?.let { Gson().fromJson(it, AppPackageMapping::class.java) }

    fun save(mapping: AppPackageMapping) {
        MMKV.defaultMMKV().encode(KEY, Gson().toJson(mapping))
    }
}
