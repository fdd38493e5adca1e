package com.norbelia.total.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.norbelia.total.R

/** The actions of the screens' toolbar menus. */
object MenuActionUtils {
    /** How the points shop works. */
    fun openHelp(activity: Activity) {
        AlertDialog.Builder(activity).setTitle(R.string.gift_exchange_help_title)
            .setMessage(R.string.gift_exchange_help).setPositiveButton(R.string.shop_ok, null).show()
    }
}
