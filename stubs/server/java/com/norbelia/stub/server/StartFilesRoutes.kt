package com.norbelia.stub.server

/**
 * Backend stand-in routes of the start and the main screen (tests and the start only): the billing
 * part's one-day VIP trial, which it refuses (only a test hook may make a user VIP).
 */
internal object StartFilesRoutes {
    fun handle(route: String, call: Call): Boolean = when (route) {
        "POST /api/vip/one_day/try_out" -> {
            if (call.user == null) call.fail(70001, "login expired")
            else call.fail(40301, "The one-day VIP trial is not available")
            true
        }
        else -> false
    }
}
