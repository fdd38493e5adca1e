/*
 * Singleton that forwards each phone sign-in call to AGBottomApi unchanged. getSms takes areaCode
 * second, while the other calls take it last. loginByPwd's pass goes out as the password field.
 */
package com.norbelia.total.repository

import com.norbelia.total.interfacee.net.AGBottomApi
import javax.inject.Inject
import javax.inject.Singleton

/** Sign-in by phone. */
@Singleton
class AGBottomRepository @Inject constructor(private val api: AGBottomApi) {
    suspend fun getSms(phone: String, areaCode: String, channel: String) = api.getSms(phone, areaCode, channel)
    suspend fun login(phone: String, code: String, areaCode: String) = api.login(phone, code, areaCode)
    suspend fun loginByPwd(phone: String, pass: String, areaCode: String) = api.loginByPwd(phone, pass, areaCode)
    suspend fun bindPhone(phone: String, code: String, areaCode: String) = api.bindPhone(phone, code, areaCode)
}
