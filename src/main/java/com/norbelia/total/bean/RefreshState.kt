package com.norbelia.total.bean

/** A request's state on screen: running, or done with success (both false: failed or not allowed). */
data class RefreshState(val isRefreshing: Boolean = false, val isSuccess: Boolean = false)
