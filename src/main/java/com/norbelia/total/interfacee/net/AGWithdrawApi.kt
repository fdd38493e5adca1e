/*
 * Declares Retrofit calls for withdrawals. withdraw posts the amount of points. withdrawHistory
 * reads one page of WithdrawHistory, with page and size chosen by the caller, wrapped in
 * NetPaginationResponse.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetPaginationResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.WithdrawHistory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Withdrawals of points: the request and the paged history. */
interface AGWithdrawApi {
    @FormUrlEncoded
    @POST("api/withdraw")
    suspend fun withdraw(@Field("amount") amount: Long): NetResponse

    @GET("api/withdraw/history")
    suspend fun withdrawHistory(@Query("page") page: Int, @Query("size") size: Int): NetPaginationResponse<WithdrawHistory>
}
