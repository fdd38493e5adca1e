package com.norbelia.total.bean

/** A login's answer: the session token and how the user logged in. */
data class V2LoginData(val token: String = "", val login: V2Login = V2Login())

data class V2Login(var loginType: String = "")

/** The answer of a third-party login: a token, or the third-party account that needs a phone. */
data class BindAndLoginBean(val token: String? = null, val thirdParty: ThirdParty? = null)
