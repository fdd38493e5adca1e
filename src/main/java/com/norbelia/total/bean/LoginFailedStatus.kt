package com.norbelia.total.bean

/** Why a sign-in did not end with a user. */
enum class LoginFailedStatus { CANCELLED }
