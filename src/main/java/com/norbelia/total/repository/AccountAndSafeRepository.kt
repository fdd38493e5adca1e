/*
 * Gathers account calls from three APIs behind one injected singleton. SMS codes go through
 * AGBottomApi, uploads through AGFileApi, and phone, password, logout and cancellation through
 * AccountAndSafeApi. Each method only forwards its arguments, so results and exceptions come
 * straight from those APIs.
 */
package com.norbelia.total.repository

import com.norbelia.total.interfacee.net.AGBottomApi
import com.norbelia.total.interfacee.net.AGFileApi
import com.norbelia.total.interfacee.net.AccountAndSafeApi
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.RequestBody

/** The signed-in account's phone, password, session and files. */
@Singleton
class AccountAndSafeRepository @Inject constructor(
    private val api: AccountAndSafeApi,
    private val bottomApi: AGBottomApi,
    private val fileApi: AGFileApi
) {
    suspend fun getSms(phone: String, areaCode: String, channel: String) = bottomApi.getSms(phone, areaCode, channel)
    suspend fun modifyPhone(phone: String, code: String, areaCode: String) = api.modifyPhone(phone, code, areaCode)
    suspend fun changePassword(oldPassword: String, password: String) = api.changePassword(oldPassword, password)
    /**
     * Only tells the backend; the locally stored token and user info are cleared by
     * AccountManager.logout, not here.
     */
    suspend fun logout() = api.logout()
    suspend fun cancelAccount() = api.cancelAccount()
    suspend fun upload(key: String, file: RequestBody) = fileApi.upload(key, file)
}
