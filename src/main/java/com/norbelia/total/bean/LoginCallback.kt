package com.norbelia.total.bean

/** What a screen does when the sign-in it asked for ends. */
interface LoginCallback {
    fun onSuccess(userInfo: AGV2UserInfo)
    fun onFailure(status: LoginFailedStatus)
}
