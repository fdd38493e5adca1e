package com.norbelia.total.bean

import java.io.Serializable

/** A goods of the points shop; publicity_map holds its picture urls joined by "|". */
data class Goods(
    val id: Long = 0,
    val name: String = "",
    val buy_count: Int = 0,
    val content: String? = null,
    val wechat: String? = null,
    val video_url: String? = null,
    val publicity_map: String = "",
    val lowest_price: Float = 0f
) : Serializable

/** A model of a goods: its price in points, stock and the picture that shows it. */
data class SubGoods(
    val id: Long = 0,
    val name: String = "",
    val price: Float = 0f,
    val publicity_map_index: Int = 0,
    val stock: Int = 0
) : Serializable

/** A goods with its models. */
data class GoodsList(val main: Goods = Goods(), val sub: List<SubGoods> = emptyList())

/** An order of the points shop; status 1 awaiting shipment, 2 shipped, 3 completed. */
data class GoodsOrder(
    val id: Long = 0,
    val goods_id: Long = 0,
    var status: Int = 1,
    val courier_company: String = "",
    val courier_company_code: String = "",
    val tracking_number: String = "",
    val out_trade_no: String = "",
    val receipt_name: String = "",
    val receipt_phone: String = "",
    val receipt_area: String = "",
    val receipt_address: String = "",
    val goods_icon_key: String = "",
    val name: String = "",
    val sub_name: String = "",
    val deal_integral: Long = 0,
    val count: Int = 0,
    val created_time: String = "",
    val transaction_time: String = "",
    val develivery_time: String = ""
) : Serializable

/** A delivery address. */
data class Receipt(
    val id: Long = 0,
    val name: String = "",
    val phone: String = "",
    val province_city_district: String = "",
    val address: String = ""
) : Serializable

/** The tracking of a parcel: returnCode 500 means no track list, with a message. */
data class Express(val returnCode: Int = 0, val message: String = "", val data: List<ExpressTrace> = emptyList())

/** One step of a parcel's way. */
data class ExpressTrace(val time: String = "", val context: String = "")
