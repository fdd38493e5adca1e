/*
 * Points-shop calls that each forward to AGGoodsApi and report through onSuccess and onError
 * callbacks, keeping no state of their own. Each call drops the error code from launchNetRequest
 * and passes only the message to onError. Orders are sent as a map of backend field names, while
 * lists and details come back as typed data.
 */
package com.norbelia.total.viewmodel

import com.norbelia.total.bean.Goods
import com.norbelia.total.bean.GoodsList
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.interfacee.net.AGGoodsApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

/** The points shop: goods pages, a goods with its models, orders and gift suggestions. */
class AGGoodsViewModel @Inject constructor(private val api: AGGoodsApi) : BaseNetViewModel() {

    fun getAllGoods(page: Int, onSuccess: (List<Goods>) -> Unit, onError: (String) -> Unit) =
        launchNetRequest({ api.allGoods(page) }, { onSuccess(it.data) }, { _, msg -> onError(msg) })

    /**
     * Fetches the detail of one goods by id and returns it as a GoodsList.
     */
    fun queryGoodsDetail(id: Long, onSuccess: (GoodsList) -> Unit, onError: (String) -> Unit) =
        launchNetRequest({ api.goodsDetail(id) }, { onSuccess(it.data) }, { _, msg -> onError(msg) })

    /**
     * Every field is sent in one map; onSuccess receives no data, so the created order is not
     * returned from here.
     */
    fun commitOrder(
        title: String, body: String, payType: Int, price: Long, totalFee: Long, quantity: Int, timeTradeNo: String,
        orderPayTime: String, goodsTag: String, goodsCode: Long, receiptName: String, receiptTel: String,
        receiptCity: String, receiptDetail: String, userId: Long, onSuccess: () -> Unit, onError: (String) -> Unit
    ) = launchNetRequest({
        // The map keys, not the parameter names, are what is sent: timeTradeNo goes out as
        // out_trade_no and orderPayTime as pay_time. Parameters can be renamed freely, but the
        // keys must stay as they are.
        api.commitOrder(hashMapOf(
            "title" to title, "body" to body, "pay_type" to payType, "price" to price, "total_fee" to totalFee,
            "quantity" to quantity, "out_trade_no" to timeTradeNo, "pay_time" to orderPayTime, "goods_tag" to goodsTag,
            "goods_code" to goodsCode, "receipt_name" to receiptName, "receipt_tel" to receiptTel,
            "receipt_city" to receiptCity, "receipt_detail" to receiptDetail, "user_id" to userId
        ))
    }, { onSuccess() }, { _, msg -> onError(msg) })

    /** The user's orders of one status; 0 is every status. */
    fun getOrders(status: Int, onSuccess: (List<GoodsOrder>) -> Unit, onError: (String) -> Unit) =
        launchNetRequest({ api.orders(status) }, { onSuccess(it.data) }, { _, msg -> onError(msg) })

    /**
     * Sends only the order id, under "id"; the response body is ignored.
     */
    fun confirmOrder(id: Long, onSuccess: () -> Unit, onError: (String) -> Unit) =
        launchNetRequest({ api.confirmOrder(hashMapOf("id" to id)) }, { onSuccess() }, { _, msg -> onError(msg) })

    /**
     * The text is sent under "content", and success carries no data.
     */
    fun suggest(content: String, onSuccess: () -> Unit, onError: (String) -> Unit) =
        launchNetRequest({ api.suggest(hashMapOf("content" to content)) }, { onSuccess() }, { _, msg -> onError(msg) })
}
