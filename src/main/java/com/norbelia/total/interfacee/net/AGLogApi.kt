/*
 * Declares one POST that sends a free-form map of log fields as its body.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** Log and crash reports. */
interface AGLogApi {
    @POST("api/log")
    suspend fun log(@Body hm: HashMap<String, Any>): NetResponse
}
