package com.norbelia.total.utils

import java.security.MessageDigest

/** A stable id made from a text: its MD5, in hex. */
object UniqueIdHelper {
    fun create(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
