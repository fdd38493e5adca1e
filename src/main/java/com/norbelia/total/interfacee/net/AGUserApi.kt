/*
 * Declares Retrofit calls on the signed-in user. userInfo reads the profile as AGV2UserInfo, and
 * changeAvatar posts the new avatar string as a form field.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The signed-in user. */
interface AGUserApi {
    @GET("api/v2/user/info")
    suspend fun userInfo(): NetDataResponse<AGV2UserInfo>

    @FormUrlEncoded
    @POST("api/v2/user/avatar")
    suspend fun changeAvatar(@Field("avatar") avatar: String): NetResponse
}
