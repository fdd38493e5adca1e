package com.norbelia.total.utils

import java.security.MessageDigest

/** A fixed-length id made from a text (its MD5, in hex). */
object UniqueIdHelper {
    fun create(seed: String): String =
        MessageDigest.getInstance("MD5").digest(seed.toByteArray()).joinToString("") { "%02x".format(it) }
}
