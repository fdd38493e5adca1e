/*
 * Singleton that forwards profile reads and avatar changes to AGUserApi unchanged, returning its
 * wrapped responses.
 */
package com.norbelia.total.repository

import com.norbelia.total.interfacee.net.AGUserApi
import javax.inject.Inject
import javax.inject.Singleton

/** The signed-in user from the backend. */
@Singleton
class AGUserRepository @Inject constructor(private val api: AGUserApi) {
    suspend fun userInfo() = api.userInfo()
    suspend fun changeAvatar(avatar: String) = api.changeAvatar(avatar)
}
