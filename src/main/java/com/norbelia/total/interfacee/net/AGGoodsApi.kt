/*
 * Declares Retrofit calls for the points shop. allGoods pages through goods by page number, and
 * goodsDetail fetches one by id. orders filters by a status code. commitOrder, confirmOrder and
 * suggest post a free-form map as the body, so the keys the backend expects are set by the
 * callers.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.Goods
import com.norbelia.total.bean.GoodsList
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The points shop: goods, orders and gift suggestions. */
interface AGGoodsApi {
    @GET("api/goods/list")
    suspend fun allGoods(@Query("page") page: Int): NetDataResponse<List<Goods>>

    @GET("api/goods/detail")
    suspend fun goodsDetail(@Query("id") id: Long): NetDataResponse<GoodsList>

    @POST("api/goods/order")
    suspend fun commitOrder(@Body hm: HashMap<String, Any>): NetResponse

    @GET("api/goods/orders")
    suspend fun orders(@Query("status") status: Int): NetDataResponse<List<GoodsOrder>>

    @POST("api/goods/order/confirm")
    suspend fun confirmOrder(@Body hm: HashMap<String, Any>): NetResponse

    @POST("api/goods/suggest")
    suspend fun suggest(@Body hm: HashMap<String, Any>): NetResponse
}
