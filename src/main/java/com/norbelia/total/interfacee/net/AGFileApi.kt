package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetDataResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/** File upload: the body is the file, the answer its path on the server. */
interface AGFileApi {
    @POST("api/file/upload")
    suspend fun upload(@Query("key") key: String, @Body file: RequestBody): NetDataResponse<String>
}
