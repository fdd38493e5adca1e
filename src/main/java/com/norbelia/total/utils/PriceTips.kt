package com.norbelia.total.utils

import android.content.Context

/** The pay tips of this app, by key prefix (see StringHelper). */
object PriceTips {
    fun getTips(context: Context, prefix: String): CharSequence = StringHelper.getStringByKey(context, prefix)
}
