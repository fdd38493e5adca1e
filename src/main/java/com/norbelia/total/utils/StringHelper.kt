package com.norbelia.total.utils

import android.content.Context

/** A string chosen per app: the resource named key + the last part of the package name, "" if none. */
object StringHelper {
    fun getStringByKey(context: Context, key: String): String {
        val id = context.resources.getIdentifier(key + context.packageName.substringAfterLast('.'), "string", context.packageName)
        return if (id == 0) "" else context.getString(id)
    }
}
