package com.norbelia.total.utils

import android.app.Activity

/** The actions of title bars. */
object ActivityUtils {
    /** The About screen's action: the contact screen. */
    fun onTopBarAction(activity: Activity) = AppNavigator.openContact(activity)
}
