/*
 * Forwards withdrawal requests and paged history queries to AGWithdrawApi unchanged; callers get
 * the API's results and errors directly.
 */
package com.norbelia.total.repository

import com.norbelia.total.interfacee.net.AGWithdrawApi
import javax.inject.Inject
import javax.inject.Singleton

/** Withdrawals of the signed-in user at the backend. */
@Singleton
class AGWithdrawRepository @Inject constructor(private val api: AGWithdrawApi) {
    suspend fun withdraw(amount: Long) = api.withdraw(amount)
    /**
     * page and size go through without range checks.
     */
    suspend fun withdrawHistory(page: Int, size: Int) = api.withdrawHistory(page, size)
}
