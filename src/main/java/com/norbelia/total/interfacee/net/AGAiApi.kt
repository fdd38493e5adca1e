package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AGAiChatRequest
import com.norbelia.total.bean.AGAiModel
import com.norbelia.total.bean.NetDataResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming

/** AI chat: the models, and a chat whose reply streams back as server-sent events. */
interface AGAiApi {
    @GET("api/ai/models")
    suspend fun getModels(): NetDataResponse<List<AGAiModel>>

    @Streaming
    @POST("api/ai/chat")
    suspend fun chatStream(@Body request: AGAiChatRequest): Response<ResponseBody>
}
