package com.norbelia.total.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.norbelia.total.R

/** The picture shown while an avatar (or a QR code) loads, or when it can't be had. */
object AvatarPlaceholder {
    fun getDrawable(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ag_avatar_placeholder)
}
