package com.norbelia.total.bean

/** EventBus event: the user signed out ("sign_out") or the account was cancelled. */
data class SignOut(val type: String = "sign_out")
