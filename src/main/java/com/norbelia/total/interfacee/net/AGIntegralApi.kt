package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The user's points. */
interface AGIntegralApi {
    @GET("api/integral/rank")
    suspend fun integralRank(): NetDataResponse<IntegralTotal>

    @POST("api/integral/reduce")
    suspend fun integralReduce(@Body hm: HashMap<String, Any>): NetResponse
}
