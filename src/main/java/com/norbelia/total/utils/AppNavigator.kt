package com.norbelia.total.utils

import android.app.Activity
import android.content.Intent
import com.norbelia.total.activity.integral.IntegralSystemActivity

/** Opens the app's shared screens. */
object AppNavigator {
    /** The points hub. */
    fun open(activity: Activity) {
        activity.startActivity(Intent(activity, IntegralSystemActivity::class.java))
    }

    /** The contact screen (AGContactActivity, named: it joins with the settings screens). */
    fun openContact(activity: Activity) {
        activity.startActivity(Intent().setClassName(activity, "com.norbelia.total.activity.AGContactActivity"))
    }
}
