package com.norbelia.total.utils

import android.app.Activity
import android.content.Intent

/** Customer service: the contact screen. */
object ServiceHelper {
    fun open(activity: Activity) {
        activity.startActivity(Intent().setClassName(activity, "com.norbelia.total.activity.AGContactActivity"))
    }
}
