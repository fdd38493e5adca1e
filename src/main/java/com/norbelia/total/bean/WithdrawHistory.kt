package com.norbelia.total.bean

/** One withdrawal request: the points asked for, its status (WithdrawStatusHelper), when, and the reply. */
data class WithdrawHistory(
    val amount: Long = 0,
    val status: Int = 0,
    val created_at: String = "",
    val replay_msg: String = ""
)
