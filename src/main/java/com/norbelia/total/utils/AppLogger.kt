package com.norbelia.total.utils

import android.util.Log

/** The app's logger, over android.util.Log; the short names are the same levels. */
object AppLogger {
    private const val DEFAULT_TAG = "AppLogger"

    fun info(tag: String, msg: String) { Log.i(tag, msg) }
    fun debug(tag: String, msg: String) { Log.d(tag, msg) }
    fun error(tag: String, msg: String, throwable: Throwable? = null) { Log.e(tag, msg, throwable) }
    fun error(msg: String) { Log.e(DEFAULT_TAG, msg) }
    fun log(tag: String, msg: String) = debug(tag, msg)
    fun d(tag: String, msg: String) = debug(tag, msg)
    fun i(tag: String, msg: String) = info(tag, msg)
    fun e(tag: String, msg: String) = error(tag, msg)
}
