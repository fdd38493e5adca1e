package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** A backend service; its calls are declared by the screens that use it. */
interface AGFeedBackApi {
    @FormUrlEncoded
    @POST("api/feedback")
    suspend fun addFeedback(@Field("content") content: String, @Field("contact") contact: String, @Field("app_name") appName: String): NetResponse
}
