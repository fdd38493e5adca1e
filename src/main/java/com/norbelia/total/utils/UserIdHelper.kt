package com.norbelia.total.utils

import android.content.Context

/** The signed-in user's id as orders carry it ("" when signed out). */
object UserIdHelper {
    fun userId(context: Context): String = AccountManager.getUserInfo()?.id?.toString().orEmpty()
}
