package com.norbelia.total.repository

import com.norbelia.total.interfacee.net.AGIntegralApi
import javax.inject.Inject

class AGIntegralRepository @Inject constructor(private val api: AGIntegralApi) {
    suspend fun integralRank() = api.integralRank()
}
