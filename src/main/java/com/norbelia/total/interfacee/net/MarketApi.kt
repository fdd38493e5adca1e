package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.GET

/** The app-store page of this app. */
interface MarketApi {
    @GET("api/market/url")
    suspend fun marketUrl(): NetDataResponse<String>
}
