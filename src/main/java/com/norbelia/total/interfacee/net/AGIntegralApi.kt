package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.GET

/** The user's points. */
interface AGIntegralApi {
    @GET("api/integral/total")
    suspend fun integralRank(): NetDataResponse<IntegralTotal>
}
