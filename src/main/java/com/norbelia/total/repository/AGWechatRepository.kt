/*
 * Forwards third-party sign-in calls to AGWechatApi with their arguments in the same order,
 * holding no state, so callers see the API's results and exceptions directly.
 */
package com.norbelia.total.repository

import com.norbelia.total.interfacee.net.AGWechatApi
import javax.inject.Inject
import javax.inject.Singleton

/** Third-party sign-in. */
@Singleton
class AGWechatRepository @Inject constructor(private val api: AGWechatApi) {
    suspend fun bind(loginType: String, imageUrl: String, nickName: String, openid: String, unionid: String) =
        api.bind(loginType, imageUrl, nickName, openid, unionid)

    /**
     * All seven values are passed through as given; none is checked or filled in here.
     */
    suspend fun loginOrGetInfo(
        loginType: String, weChatCode: String, qqOpenId: String, qqAccessToken: String, qqAppId: String,
        phoneToken: String, flags: String
    ) = api.loginOrGetInfo(loginType, weChatCode, qqOpenId, qqAccessToken, qqAppId, phoneToken, flags)
}
