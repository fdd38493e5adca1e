/*
 * Declares Retrofit calls on delivery addresses. They list the addresses, read the default one
 * (whose data may be null) and add one from a map body. orderReceipt attaches an address to an
 * order through another map body.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.Receipt
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Delivery addresses and the address of an order. */
interface AGReceiptApi {
    @GET("api/receipt/list")
    suspend fun receiptList(): NetDataResponse<List<Receipt>>

    @GET("api/receipt/default")
    suspend fun receiptDefault(): NetDataResponse<Receipt?>

    @POST("api/receipt/add")
    suspend fun receiptAdd(@Body hm: HashMap<String, Any>): NetDataResponse<Receipt>

    @POST("api/receipt/order")
    suspend fun orderReceipt(@Body hm: HashMap<String, Any>): NetResponse
}
