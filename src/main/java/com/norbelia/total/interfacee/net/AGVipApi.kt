package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetResponse
import retrofit2.http.POST

/** A backend service; its calls are declared by the screens that use it. */
interface AGVipApi {
    /** Claims the one-day VIP trial for the signed-in user (billing decides). */
    @POST("api/vip/one_day/try_out")
    suspend fun getOneDayVipByTryOut(): NetResponse
}
