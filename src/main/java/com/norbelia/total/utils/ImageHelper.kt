package com.norbelia.total.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.norbelia.total.R

/** The avatar / image placeholder the screens give Glide. */
object ImageHelper {
    fun getPlaceholder(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ag_avatar_placeholder)
}
