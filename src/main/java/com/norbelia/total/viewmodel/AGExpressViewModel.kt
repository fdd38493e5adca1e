/*
 * Queries one parcel's tracking by phone, company code and tracking number, and hands the result
 * or the error message to callbacks instead of holding state.
 */
package com.norbelia.total.viewmodel

import com.norbelia.total.bean.Express
import com.norbelia.total.interfacee.net.AGExpressApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

/** Parcel tracking. */
class AGExpressViewModel @Inject constructor(private val api: AGExpressApi) : BaseNetViewModel() {

    /**
     * The error code from launchNetRequest is dropped, so onError gets only the message.
     */
    fun getExpress(phone: String, companyCode: String, trackingNumber: String, onSuccess: (Express) -> Unit, onError: (String) -> Unit) =
        launchNetRequest({ api.express(phone, companyCode, trackingNumber) }, { onSuccess(it.data) }, { _, msg -> onError(msg) })
}
