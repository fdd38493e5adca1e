/*
 * Declares Retrofit form-encoded POSTs for phone sign-in, and every call sends the phone with its
 * area code. getSms asks for a code that login or bindPhone then sends back, while loginByPwd
 * skips the SMS step. Both logins answer with V2LoginData.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.V2LoginData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Sign-in by phone: the SMS code, logging in with it or a password, binding a phone. */
interface AGBottomApi {
    @FormUrlEncoded
    @POST("api/v2/sms")
    suspend fun getSms(@Field("phone") phone: String, @Field("area_code") areaCode: String, @Field("channel") channel: String): NetResponse

    @FormUrlEncoded
    @POST("api/v2/login/sms")
    suspend fun login(@Field("phone") phone: String, @Field("code") code: String, @Field("area_code") areaCode: String): NetDataResponse<V2LoginData>

    @FormUrlEncoded
    @POST("api/v2/login/password")
    suspend fun loginByPwd(@Field("phone") phone: String, @Field("password") password: String, @Field("area_code") areaCode: String): NetDataResponse<V2LoginData>

    @FormUrlEncoded
    @POST("api/v2/phone/bind")
    suspend fun bindPhone(@Field("phone") phone: String, @Field("code") code: String, @Field("area_code") areaCode: String): NetResponse
}
