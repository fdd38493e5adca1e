/*
 * Declares Retrofit calls on the signed-in user's points. integralRank reads the total and
 * integralRecords the ledger. integralReduce posts a fraction with a pay type, and
 * createIntegralOrder opens an order answered by a CourseSkuCodeDetail. Fields go out under the
 * names in their annotations, so renaming a Kotlin parameter changes nothing on the wire.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.IntegralRecord
import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The signed-in user's points: balance, ledger, spending and points orders. */
interface AGIntegralApi {
    @GET("api/integral/total")
    suspend fun integralRank(): NetDataResponse<IntegralTotal>

    @GET("api/integral/records")
    suspend fun integralRecords(): NetDataResponse<List<IntegralRecord>>

    @FormUrlEncoded
    @POST("api/integral/reduce")
    suspend fun integralReduce(@Field("fraction") fraction: Long, @Field("pay_type") payType: String): NetResponse

    @FormUrlEncoded
    @POST("api/integral/order")
    suspend fun createIntegralOrder(
        @Field("mac") mac: String,
        @Field("amount") amount: Long,
        @Field("pay_type") payType: String,
        @Field("channel") channel: String,
        @Field("price") price: Double,
        @Field("course_name") courseName: String,
        @Field("orientation") orientation: String,
    ): NetDataResponse<CourseSkuCodeDetail>
}
