package com.norbelia.files.bean

/** Storage use in bytes. */
data class TotalUseful(val used: Long, val total: Long)
