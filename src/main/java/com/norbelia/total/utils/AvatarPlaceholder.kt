package com.norbelia.total.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.norbelia.total.R

/** The image shown while an avatar (or a QR code) loads, or in place of a missing one. */
object AvatarPlaceholder {
    fun getPlaceholder(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.avatar_placeholder)

    fun getDrawable(context: Context): Drawable? = getPlaceholder(context)
}
