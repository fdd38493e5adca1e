package com.norbelia.total.utils

import java.util.UUID

/** Keys of uploaded files: prefix, a unique part when asked, the extension. */
object FileKeys {
    fun generateKey(prefix: String, ext: String, unique: Boolean): String =
        prefix + (if (unique) "_" + UUID.randomUUID().toString().replace("-", "") else "") + "." + ext
}
