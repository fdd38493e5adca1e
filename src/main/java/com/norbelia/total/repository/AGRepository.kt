/*
 * Singleton that reads backend settings through AGApi and the store page through MarketApi,
 * forwarding each call unchanged. networkOtherParams adds the package name, while getNetWorkParams
 * sends none.
 */
package com.norbelia.total.repository

import com.norbelia.total.interfacee.net.AGApi
import com.norbelia.total.interfacee.net.MarketApi
import javax.inject.Inject
import javax.inject.Singleton

/** The app's own parameters from the backend. */
@Singleton
class AGRepository @Inject constructor(private val api: AGApi, private val marketApi: MarketApi) {
    suspend fun networkOtherParams(packageName: String) = api.networkOtherParams(packageName)
    suspend fun getNetWorkParams() = api.netWorkParams()
    suspend fun packageMappings() = api.packageMapping()
    suspend fun getAllPackageNames() = api.allPackageNames()
    suspend fun getMarketUrl() = marketApi.marketUrl()
}
