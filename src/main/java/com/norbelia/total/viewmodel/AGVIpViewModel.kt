/*
 * Creates VIP payment orders and redeems points for a plan. createVipOrder passes the order
 * details to AGVipApi unchanged and returns the order detail. exchangeVip also saves the returned
 * user to AccountManager before calling back.
 */
package com.norbelia.total.viewmodel

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.interfacee.net.AGVipApi
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

class AGVIpViewModel @Inject constructor(private val api: AGVipApi) : BaseNetViewModel() {

    fun createVipOrder(
        userId: String,
        planId: String,
        payTypeId: String,
        cardNumber: String,
        price: Double,
        description: String,
        channel: String,
        onSuccess: (CourseSkuCodeDetail) -> Unit,
        onError: (String) -> Unit
    ) {
        // All seven values go to the API as given; nothing here validates the price or the card
        // number.
        launchNetRequest(
            requestBlock = { api.createVipOrder(userId, planId, payTypeId, cardNumber, price, description, channel) },
            successBlock = { onSuccess(it.data) },
            errBlock = { _, msg -> onError(msg) }
        )
    }

    /** Spends the user's points on a plan; the backend answers the user as it now is. */
    fun exchangeVip(planId: String, onSuccess: (AGV2UserInfo) -> Unit, onError: (String) -> Unit) {
        // AccountManager.save runs before onSuccess, so the saved user is already in place when
        // the callback runs; on error nothing is saved.
        launchNetRequest(
            requestBlock = { api.exchangeVip(planId) },
            successBlock = { AccountManager.save(it.data); onSuccess(it.data) },
            errBlock = { _, msg -> onError(msg) }
        )
    }
}
