package com.norbelia.files.bean

import androidx.annotation.DrawableRes

/** A shortcut folder on the home screen. */
data class HomeItems(val name: String, val path: String, @DrawableRes val icon: Int)
