package com.norbelia.total.utils

import androidx.activity.ComponentActivity

/** Registers a screen with the login gate (LoginHelper) before it starts. */
object LoginCallbackRegistry {
    fun register(activity: ComponentActivity) {
        LoginHelper.createCallback(activity, {}, {})
    }
}
