/*
 * Builds unique upload keys from a prefix, an optional day folder and a random UUID without
 * dashes.
 */
package com.norbelia.total.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/** The storage key of an upload: "<prefix>/[yyyyMMdd/]<random>.<ext>". */
object FileKeys {
    fun generateKey(prefix: String, ext: String, byDate: Boolean): String {
        val day = if (byDate) SimpleDateFormat("yyyyMMdd", Locale.US).format(Date()) + "/" else ""
        // Example: prefix avatar, ext jpg and byDate true give avatar/<yyyyMMdd>/<32 hex
        // chars>.jpg.
        return "$prefix/$day${UUID.randomUUID().toString().replace("-", "")}.$ext"
    }
}
