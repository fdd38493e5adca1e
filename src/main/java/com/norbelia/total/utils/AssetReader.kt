package com.norbelia.total.utils

import android.content.Context

/** Reads a text asset; null when there is none. */
object AssetReader {
    fun readAsset(context: Context, fileName: String): String? =
        runCatching { context.assets.open(fileName).bufferedReader().use { it.readText() } }.getOrNull()
}

/** The app's one Gson. */
object GsonProvider {
    val gson = com.google.gson.Gson()
}
