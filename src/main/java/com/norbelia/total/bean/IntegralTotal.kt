package com.norbelia.total.bean

/** The signed-in user's points balance. */
data class IntegralTotal(val total_fraction: Long = 0)

/** One entry of the points ledger: a signed change, what it was for and when. */
data class IntegralRecord(val fraction: Long = 0, val pay_type: String = "", val created_at: String = "")
