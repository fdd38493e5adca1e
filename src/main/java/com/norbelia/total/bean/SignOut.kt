package com.norbelia.total.bean

/** The EventBus event of a session that ended; [type] is "sign_out" when the user signed out. */
data class SignOut(val type: String)
