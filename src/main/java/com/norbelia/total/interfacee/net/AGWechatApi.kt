/*
 * Declares Retrofit form posts for third-party accounts. loginOrGetInfo carries the fields of
 * every provider at once (WeChat code, QQ openid, token and app id, phone token), with login_type
 * and flags beside them. bind posts a third-party profile with its openid and unionid and answers
 * with V2LoginData.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.BindAndLoginBean
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.V2LoginData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Third-party sign-in (WeChat, QQ, one-key) and binding such an account to the signed-in phone. */
interface AGWechatApi {
    @FormUrlEncoded
    @POST("api/v2/third/bind")
    suspend fun bind(
        @Field("login_type") loginType: String, @Field("image_url") imageUrl: String, @Field("nickname") nickName: String,
        @Field("openid") openid: String, @Field("unionid") unionid: String
    ): NetDataResponse<V2LoginData>

    @FormUrlEncoded
    @POST("api/v2/third/login")
    suspend fun loginOrGetInfo(
        @Field("login_type") loginType: String, @Field("code") weChatCode: String, @Field("qq_openid") qqOpenId: String,
        @Field("qq_access_token") qqAccessToken: String, @Field("qq_app_id") qqAppId: String,
        @Field("phone_token") phoneToken: String, @Field("flags") flags: String
    ): NetDataResponse<BindAndLoginBean>
}
