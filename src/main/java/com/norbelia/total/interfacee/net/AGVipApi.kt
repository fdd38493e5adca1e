package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** VIP orders, the exchange of points for VIP and the one-day trial. */
interface AGVipApi {
    @FormUrlEncoded
    @POST("api/vip/order")
    suspend fun createVipOrder(
        @Field("user_id") userId: String,
        @Field("plan_id") planId: String,
        @Field("pay_type_id") payTypeId: String,
        @Field("card_number") cardNumber: String,
        @Field("price") price: Double,
        @Field("description") description: String,
        @Field("channel") channel: String
    ): NetDataResponse<CourseSkuCodeDetail>

    @FormUrlEncoded
    @POST("api/vip/exchange")
    suspend fun exchangeVip(@Field("plan_id") planId: String): NetDataResponse<AGV2UserInfo>

    /** Claims the one-day VIP trial for the signed-in user (billing decides). */
    @POST("api/vip/one_day/try_out")
    suspend fun getOneDayVipByTryOut(): NetResponse
}
