/*
 * Declares Retrofit posts on the signed-in account. modifyPhone takes the new phone with an SMS
 * code and area code, and changePassword needs the old password beside the new one. logout and
 * cancelAccount carry no parameters.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The signed-in account: its phone and password, signing out, cancelling it. */
interface AccountAndSafeApi {
    @FormUrlEncoded
    @POST("api/v2/user/phone")
    suspend fun modifyPhone(@Field("phone") phone: String, @Field("code") code: String, @Field("area_code") areaCode: String): NetResponse

    @FormUrlEncoded
    @POST("api/v2/user/password")
    suspend fun changePassword(@Field("old_password") oldPassword: String, @Field("password") password: String): NetResponse

    @POST("api/v2/user/logout")
    suspend fun logout(): NetResponse

    @POST("api/v2/user/cancel")
    suspend fun cancelAccount(): NetResponse
}
