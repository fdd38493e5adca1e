/*
 * Declares one GET that tracks a parcel by carrier code and tracking number, sending the phone
 * alongside.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.Express
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** Parcel tracking. */
interface AGExpressApi {
    @GET("api/express")
    suspend fun express(@Query("phone") phone: String, @Query("com") companyCode: String, @Query("num") trackingNumber: String): NetDataResponse<Express>
}
