package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.GET

/** The signed-in user. */
interface AGUserApi {
    @GET("api/v2/user/info")
    suspend fun userInfo(): NetDataResponse<AGV2UserInfo>
}
