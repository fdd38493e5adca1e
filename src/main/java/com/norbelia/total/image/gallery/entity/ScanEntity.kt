package com.norbelia.total.image.gallery.entity

import android.net.Uri

/** One picked image. */
data class ScanEntity(val uri: Uri)
