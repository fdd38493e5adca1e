package com.norbelia.total.viewmodel

import androidx.compose.runtime.mutableStateOf
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.IntegralRecord
import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.repository.AGIntegralRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

/** The signed-in user's points: balance, ledger, spending, and orders that buy points. */
class AGIntegralViewModel @Inject constructor(private val repository: AGIntegralRepository) : BaseNetViewModel() {

    /** The ledger, newest first; null until loaded. */
    val records = mutableStateOf<List<IntegralRecord>?>(null)

    fun integralRank(onSuccess: (IntegralTotal) -> Unit, onError: (String) -> Unit) {
        launchNetRequest({ repository.integralRank() }, { onSuccess(it.data) }, { _, msg -> onError(msg) })
    }

    fun loadRecords() {
        launchNetRequest({ repository.integralRecords() }, { records.value = it.data })
    }

    /** Spends [fraction] points for [payType] (what they pay for, as the ledger shows it). */
    fun integralReduce(fraction: Long, payType: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        launchNetRequest({ repository.integralReduce(fraction, payType) }, { onSuccess() }, { _, msg -> onError(msg) })
    }

    fun createIntegralOrder(
        mac: String, amount: Long, payType: String, channel: String, price: Double, courseName: String, orientation: String,
        onSuccess: (CourseSkuCodeDetail) -> Unit, onError: (String) -> Unit,
    ) {
        launchNetRequest(
            { repository.createIntegralOrder(mac, amount, payType, channel, price, courseName, orientation) },
            { onSuccess(it.data) },
            { _, msg -> onError(msg) },
        )
    }
}
