package com.norbelia.total.bean

/** Why a login ended without a user: the login screen was left, or it returned no "user_info". */
enum class LoginFailedStatus { CANCELLED, NO_USER_INFO }
