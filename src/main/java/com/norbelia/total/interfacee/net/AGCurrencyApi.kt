/*
 * Declares one GET for the rates quoted against the currency passed as base, wrapped in
 * NetDataResponse.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.CurrencyRates
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** Exchange rates against a base currency. */
interface AGCurrencyApi {
    @GET("api/currency/rates")
    suspend fun rates(@Query("base") base: String): NetDataResponse<CurrencyRates>
}
