package com.norbelia.stub.server

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * Backend stand-in, points shop: goods from stubs/server/goods.json, 10 a page (pictures from
 * stubs/server/media); addresses, orders, suggestions; points taken from the user's "points";
 * tracking computed from the shipped order. Test hooks: goods, receipts, orders, ship().
 */
internal object ShopRoutes {
    private const val PAGE_SIZE = 10
    private val ids = AtomicLong(1000)
    private val fromFile: List<Map<String, Any>> by lazy {
        @Suppress("UNCHECKED_CAST")
        BackendStandIn.gson.fromJson(File("stubs/server/goods.json").readText(), List::class.java) as List<Map<String, Any>>
    }

    /** Test hook: the goods on offer instead of the data file's (null: the data file's). */
    var goods: List<Map<String, Any>>? = null
    private val catalogue get() = goods ?: fromFile
    val receipts = ConcurrentHashMap<String, MutableList<Map<String, Any>>>() // token -> addresses
    val orders = ConcurrentHashMap<String, MutableList<MutableMap<String, Any>>>() // token -> orders
    val suggestions = CopyOnWriteArrayList<String>()

    fun handle(route: String, call: Call): Boolean {
        val base = "http://127.0.0.1:${call.exchange.localAddress.port}/"
        if (route.startsWith("GET /media/")) {
            val file = File("stubs/server/media", route.substringAfterLast('/'))
            if (!file.isFile) call.exchange.sendResponseHeaders(404, -1) else {
                call.exchange.sendResponseHeaders(200, file.length())
                call.exchange.responseBody.write(file.readBytes())
            }
            return true
        }
        when (route) {
            "GET /api/goods/list" -> {
                val page = call.param("page")?.toIntOrNull() ?: 1
                call.ok(catalogue.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { withBase(it - "sub", base) })
            }
            "GET /api/goods/detail" -> {
                val goods = catalogue.firstOrNull { (it["id"] as Number).toLong() == call.param("id")?.toLongOrNull() }
                call.ok(mapOf("main" to withBase((goods ?: mapOf("id" to 0)) - "sub", base), "sub" to (goods?.get("sub") ?: emptyList<Any>())))
            }
            "POST /api/goods/suggest" -> signedIn(call) { suggestions += call.param("content").orEmpty(); call.ok() }
            "POST /api/goods/order" -> signedIn(call) {
                orders.getOrPut(call.token) { CopyOnWriteArrayList() } += mutableMapOf(
                    "id" to ids.incrementAndGet(), "goods_id" to call.param("goods_code")!!.toLong(), "status" to 1,
                    "name" to call.param("title")!!, "sub_name" to call.param("body")!!, "goods_icon_key" to call.param("goods_tag")!!,
                    "deal_integral" to call.param("total_fee")!!.toLong(), "count" to call.param("quantity")!!.toInt(),
                    "price" to call.param("price")!!.toLong(), "user_id" to call.param("user_id")!!.toLong(),
                    "out_trade_no" to call.param("out_trade_no")!!, "created_time" to call.param("pay_time")!!,
                    "receipt_name" to call.param("receipt_name")!!, "receipt_phone" to call.param("receipt_tel")!!,
                    "receipt_area" to call.param("receipt_city")!!, "receipt_address" to call.param("receipt_detail")!!
                )
                call.ok()
            }
            "GET /api/goods/orders" -> signedIn(call) {
                val status = call.param("status")?.toIntOrNull() ?: 0
                call.ok(ordersOf(call.token).filter { status == 0 || it["status"] == status }.reversed())
            }
            "POST /api/goods/order/confirm" -> withOrder(call) { order ->
                if (order["status"] != 2) call.fail(40000, "The order has not shipped") else {
                    order["status"] = 3
                    order["transaction_time"] = now()
                    call.ok()
                }
            }
            "POST /api/receipt/order" -> withOrder(call) { order ->
                if (order["status"] != 1) call.fail(40000, "The order has shipped") else {
                    order += mapOf("receipt_name" to call.param("name")!!, "receipt_phone" to call.param("phone")!!,
                        "receipt_area" to call.param("area")!!, "receipt_address" to call.param("address")!!)
                    call.ok()
                }
            }
            "GET /api/receipt/list" -> signedIn(call) { call.ok(receipts[call.token].orEmpty()) }
            "GET /api/receipt/default" -> signedIn(call) { call.ok(receipts[call.token]?.firstOrNull()) }
            "POST /api/receipt/add" -> signedIn(call) {
                val receipt = mapOf("id" to ids.incrementAndGet()) +
                    listOf("name", "phone", "province_city_district", "address").associateWith { call.param(it).orEmpty() }
                receipts.getOrPut(call.token) { CopyOnWriteArrayList() } += receipt
                call.ok(receipt)
            }
            "GET /api/express" -> express(call)
            else -> return false
        }
        return true
    }

    /** Test hook: the order is shipped by a courier, with a tracking number made from its id. */
    fun ship(token: String, orderId: Long) {
        ordersOf(token).first { it["id"] == orderId } += mapOf("status" to 2, "courier_company" to "City Express",
            "courier_company_code" to "cityex", "tracking_number" to "CE$orderId", "develivery_time" to now())
    }

    fun ordersOf(token: String): List<MutableMap<String, Any>> = orders[token].orEmpty()

    /** The steps of the parcel with this tracking number, when it was sent to this phone. */
    private fun express(call: Call) {
        val order = orders.values.flatten().firstOrNull { it["tracking_number"] == call.param("num") && it["courier_company_code"] == call.param("com") }
        if (order == null || order["receipt_phone"] != call.param("phone")) {
            call.ok(mapOf("returnCode" to 500, "message" to "No tracking found for ${call.param("num")}"))
            return
        }
        val steps = mutableListOf(
            mapOf("time" to order["develivery_time"], "context" to "${order["courier_company"]} picked up parcel ${order["tracking_number"]}"),
            mapOf("time" to order["develivery_time"], "context" to "On the way to ${order["receipt_area"]}")
        )
        if (order["status"] == 3) steps += mapOf("time" to order["transaction_time"], "context" to "Delivered to ${order["receipt_name"]}")
        call.ok(mapOf("returnCode" to 200, "message" to "ok", "data" to steps.reversed()))
    }

    /** The goods with its urls on this server: three pictures chosen by its id. */
    private fun withBase(goods: Map<String, Any>, base: String) = goods.mapValues { (_, v) -> if (v is String) v.replace("{base}", base) else v } +
        ("publicity_map" to (0..2).joinToString("|") { "${base}media/goods${((goods["id"] as Number).toInt() + it) % 6 + 1}.png" })

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    private fun signedIn(call: Call, block: () -> Unit) = if (call.user == null) call.fail(70001, "login expired") else block()

    private fun withOrder(call: Call, block: (MutableMap<String, Any>) -> Unit) = signedIn(call) {
        val order = ordersOf(call.token).firstOrNull { it["id"] == call.param("id")?.toLongOrNull() }
        if (order == null) call.fail(40000, "No such order") else block(order)
    }
}
