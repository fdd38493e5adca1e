package com.norbelia.total.activity

import com.norbelia.stub.server.BackendStandIn
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.utils.AccountManager

/** Starts the backend stand-in and signs a new user in there and in the app; returns the token. */
fun signIn(points: Long = 0): String {
    BackendStandIn.startForApp()
    val token = BackendStandIn.seedUser("1380000${(1000..9999).random()}")
    val user = BackendStandIn.user(token)!!
    user["points"] = points
    TokenManager.setToken(token)
    AccountManager.save(AGV2UserInfo(id = (user["id"] as Number).toLong()))
    return token
}
