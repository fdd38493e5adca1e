package com.norbelia.stub.server

/**
 * Backend stand-in, account routes (tests and the start only): the user's profile changes, kept in
 * the user map of the token.
 */
internal object AccountRoutes {
    fun handle(route: String, call: Call): Boolean = when (route) {
        "POST /api/v2/user/avatar" -> {
            val user = call.user
            val avatar = call.param("avatar").orEmpty()
            when {
                user == null -> call.fail(70001, "login expired")
                avatar.isEmpty() -> call.fail(40000, "avatar missing")
                else -> { user["avatar"] = avatar; call.ok() }
            }
            true
        }
        else -> false
    }
}
