/*
 * Delivery-address calls forwarded to AGReceiptApi, each reporting through callbacks and dropping
 * the error code. No state is held here, so callers keep any list they show.
 */
package com.norbelia.total.viewmodel

import com.norbelia.total.bean.Receipt
import com.norbelia.total.interfacee.net.AGReceiptApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

/** The user's delivery addresses and the address of an order. */
class AGReceiptViewModel @Inject constructor(private val api: AGReceiptApi) : BaseNetViewModel() {

    fun receiptList(onSuccess: (List<Receipt>) -> Unit, onError: (String) -> Unit) =
        launchNetRequest({ api.receiptList() }, { onSuccess(it.data) }, { _, msg -> onError(msg) })

    /**
     * onSuccess can receive null, which the caller must treat as having no default address.
     */
    fun receiptGetDefault(onSuccess: (Receipt?) -> Unit, onError: (String) -> Unit) =
        launchNetRequest({ api.receiptDefault() }, { onSuccess(it.data) }, { _, msg -> onError(msg) })

    fun receiptAdd(name: String, phone: String, area: String, address: String, onSuccess: (Receipt) -> Unit, onError: (String) -> Unit) =
        launchNetRequest({
            // The area is sent under "province_city_district" here but under "area" in
            // commitOrderReceipt, so the same value travels under different keys in the two
            // requests.
            api.receiptAdd(hashMapOf("name" to name, "phone" to phone, "province_city_district" to area, "address" to address))
        }, { onSuccess(it.data) }, { _, msg -> onError(msg) })

    fun commitOrderReceipt(orderId: Long, name: String, phone: String, area: String, address: String, onSuccess: () -> Unit, onError: (String) -> Unit) =
        launchNetRequest({
            // Attaches the address fields to the order with this id; onSuccess gets nothing back.
            api.orderReceipt(hashMapOf("id" to orderId, "name" to name, "phone" to phone, "area" to area, "address" to address))
        }, { onSuccess() }, { _, msg -> onError(msg) })
}
