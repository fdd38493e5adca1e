/*
 * Thin wrapper over android.util.Log at info, debug and error levels.
 */
package com.norbelia.total.utils

import android.util.Log

/** The app's logger, over android.util.Log. */
object AppLogger {
    private const val DEFAULT_TAG = "AppLogger"

    fun info(tag: String, msg: String) { Log.i(tag, msg) }
    fun debug(tag: String, msg: String) { Log.d(tag, msg) }
    fun error(tag: String, msg: String, throwable: Throwable? = null) { Log.e(tag, msg, throwable) }
    /**
     * For callers without a tag of their own; logs under DEFAULT_TAG with no throwable.
     */
    fun error(msg: String) { Log.e(DEFAULT_TAG, msg) }
}
