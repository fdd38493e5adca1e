/*
 * Singleton that forwards each points call unchanged to AGIntegralApi and returns its wrapped
 * response. The suspend calls return bodies, not Response, so Retrofit throws on a non-2xx status
 * and the exception reaches the caller.
 */
package com.norbelia.total.repository

import com.norbelia.total.interfacee.net.AGIntegralApi
import javax.inject.Inject
import javax.inject.Singleton

/** The signed-in user's points at the backend. */
@Singleton
class AGIntegralRepository @Inject constructor(private val api: AGIntegralApi) {
    suspend fun integralRank() = api.integralRank()
    suspend fun integralRecords() = api.integralRecords()
    suspend fun integralReduce(fraction: Long, payType: String) = api.integralReduce(fraction, payType)
    suspend fun createIntegralOrder(
        mac: String, amount: Long, payType: String, channel: String, price: Double, courseName: String, orientation: String,
    ) = api.createIntegralOrder(mac, amount, payType, channel, price, courseName, orientation)
}
