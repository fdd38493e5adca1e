package com.norbelia.stub.server

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Backend stand-in, points routes: each user's points ledger (balance "points" in the user map, starts
 * at 0; changed only by the app's own spending and withdrawals, and by the test hooks), points
 * orders (billing: created unpaid, never paid here), and withdrawals (recorded pending, never paid
 * out), with the paged withdraw history.
 */
internal object PointsRoutes {
    /** Every points order, as created: courseSkuCode, token, amount, price, ..., status "unpaid"/"paid". */
    val orders = CopyOnWriteArrayList<MutableMap<String, Any>>()
    private val ids = AtomicInteger()

    fun handle(route: String, call: Call): Boolean {
        if (route !in routes) return false
        val user = call.user ?: return true.also { call.fail(70001, "login expired") }
        when (route) {
            "GET /api/integral/total" -> call.ok(mapOf("total_fraction" to points(user)))
            "GET /api/integral/records" -> call.ok(records(user).reversed())
            "POST /api/integral/reduce" -> {
                val fraction = call.param("fraction")?.toLongOrNull() ?: 0
                if (fraction <= 0 || fraction > points(user)) call.fail(40000, "Not enough points")
                else call.ok(change(user, -fraction, call.param("pay_type").orEmpty()))
            }
            "POST /api/integral/order" -> {
                val amount = call.param("amount")?.toLongOrNull() ?: 0
                val price = call.param("price")?.toDoubleOrNull() ?: 0.0
                if (amount <= 0 || price != amount / 1000.0) return true.also { call.fail(40000, "Invalid amount") }
                val order = mutableMapOf<String, Any>("courseSkuCode" to "PTS${100000 + ids.incrementAndGet()}", "token" to call.token,
                    "amount" to amount, "price" to price, "status" to "unpaid")
                listOf("mac", "pay_type", "channel", "course_name", "orientation").forEach { order[it] = call.param(it).orEmpty() }
                orders += order
                call.ok(mapOf("courseSkuCode" to order["courseSkuCode"]))
            }
            "POST /api/withdraw" -> {
                val amount = call.param("amount")?.toLongOrNull() ?: 0
                if (amount <= 0 || amount > points(user)) return true.also { call.fail(40000, "Not enough points") }
                change(user, -amount, "withdraw")
                withdrawals(user) += mapOf("amount" to amount, "status" to 0, "created_at" to now(), "replay_msg" to "")
                call.ok()
            }
            "GET /api/withdraw/history" -> {
                val all = withdrawals(user).reversed()
                val page = call.param("page")?.toIntOrNull() ?: 1
                val size = call.param("size")?.toIntOrNull() ?: 20
                call.ok(mapOf("list" to all.drop((page - 1) * size).take(size), "total" to all.size))
            }
        }
        return true
    }

    /** Test hook: credits [points] to the user of [token] (the only way points come in here). */
    fun credit(token: String, points: Long, reason: String = "credit") {
        change(BackendStandIn.users.getValue(token), points, reason)
    }

    /** Test hook: the order is paid; its points are credited to the user who ordered them. */
    fun markPaid(courseSkuCode: String) {
        val order = orders.first { it["courseSkuCode"] == courseSkuCode && it["status"] == "unpaid" }
        order["status"] = "paid"
        credit(order["token"] as String, order["amount"] as Long, order["course_name"] as String)
    }

    private val routes = setOf(
        "GET /api/integral/total", "GET /api/integral/records", "POST /api/integral/reduce", "POST /api/integral/order",
        "POST /api/withdraw", "GET /api/withdraw/history",
    )

    /** The user's balance. */
    fun points(user: Map<String, Any>): Long = (user["points"] as? Number)?.toLong() ?: 0

    @Suppress("UNCHECKED_CAST")
    private fun records(user: MutableMap<String, Any>) =
        user.getOrPut("points_records") { CopyOnWriteArrayList<Map<String, Any>>() } as MutableList<Map<String, Any>>

    @Suppress("UNCHECKED_CAST")
    private fun withdrawals(user: MutableMap<String, Any>) =
        user.getOrPut("withdrawals") { CopyOnWriteArrayList<Map<String, Any>>() } as MutableList<Map<String, Any>>

    /** Adds [fraction] (negative to spend) to the user's points and lists it in their records. */
    @Synchronized
    fun change(user: MutableMap<String, Any>, fraction: Long, reason: String): Map<String, Any> {
        user["points"] = points(user) + fraction
        return mapOf("fraction" to fraction, "pay_type" to reason, "created_at" to now()).also { records(user) += it }
    }

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(Date())
}
