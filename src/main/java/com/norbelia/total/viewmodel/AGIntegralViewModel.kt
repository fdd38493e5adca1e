package com.norbelia.total.viewmodel

import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.interfacee.net.AGIntegralApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

/** The user's points: the total, and spending them. */
class AGIntegralViewModel @Inject constructor(private val api: AGIntegralApi) : BaseNetViewModel() {

    fun integralRank(onSuccess: (IntegralTotal) -> Unit, onError: (String) -> Unit) =
        launchNetRequest({ api.integralRank() }, { onSuccess(it.data) }, { _, msg -> onError(msg) })

    fun integralReduce(fraction: Long, payType: String, onSuccess: () -> Unit, onError: (String) -> Unit) =
        launchNetRequest({ api.integralReduce(hashMapOf("fraction" to fraction, "pay_type" to payType)) }, { onSuccess() }, { _, msg -> onError(msg) })
}
