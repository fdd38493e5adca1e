package com.norbelia.total.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats a time given in milliseconds (as text). */
object TimeHelper {
    enum class Format(val pattern: String) { ALL_TIME("yyyy-MM-dd HH:mm:ss") }

    fun format(millis: String, format: Format): String =
        SimpleDateFormat(format.pattern, Locale.getDefault()).format(Date(millis.toLong()))
}
