/*
 * Declares Retrofit calls for feedback. addFeedback posts content, a contact and the app name as
 * form fields. feedbackList reads them back, and deleteFeedback removes one by its id.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.Feedback
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The feedback of the signed-in user: send one, list them, delete one. */
interface AGFeedBackApi {
    @FormUrlEncoded
    @POST("api/feedback")
    suspend fun addFeedback(@Field("content") content: String, @Field("contact") contact: String, @Field("app_name") appName: String): NetResponse

    @GET("api/feedback/list")
    suspend fun feedbackList(): NetDataResponse<List<Feedback>>

    @FormUrlEncoded
    @POST("api/feedback/delete")
    suspend fun deleteFeedback(@Field("id") id: Long): NetResponse
}
