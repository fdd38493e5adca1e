package com.norbelia.total.bean

import java.io.Serializable

/**
 * A WeChat / QQ account that the backend knows but that has no phone bound yet; posted on EventBus
 * so that the login screen asks for a phone (WechatLogin.bindPhone).
 */
data class ThirdParty(
    val loginType: String = "",
    val openid: String = "",
    val unionid: String = "",
    val nickname: String = "",
    val headimgurl: String = "",
    val qiniuUrl: String = ""
) : Serializable
