package com.norbelia.total.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.norbelia.total.R

/** The picture shown while an image loads or when it fails. */
object ImageUtils {
    fun getPlaceholder(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ag_placeholder)
}
