package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.Feedback
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The signed-in user's feedback: list, send (files as comma-separated keys), delete. */
interface AGFeedBackApi {
    @GET("api/feedback/list")
    suspend fun feedbackList(): NetDataResponse<List<Feedback>>

    @FormUrlEncoded
    @POST("api/feedback/add")
    suspend fun addFeedback(@Field("content") content: String, @Field("contact") contact: String, @Field("files") files: String): NetDataResponse<Feedback>

    @FormUrlEncoded
    @POST("api/feedback/delete")
    suspend fun deleteFeedback(@Field("id") id: Long): NetResponse
}
