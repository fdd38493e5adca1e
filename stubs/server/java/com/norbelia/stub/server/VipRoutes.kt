package com.norbelia.stub.server

import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Backend stand-in, VIP part (billing): VIP orders are created, kept and answered unpaid; only a
 * test's own call to markPaid() pays one (then its user is VIP). Points are spent on VIP (through the
 * points ledger) only when the user has them (they are credited by test hooks alone).
 */
internal object VipRoutes {
    /** Plan index (1..4) -> admin-params price key and months (0 = permanent). */
    private val plans = mapOf(1 to ("month_price_1" to 1L), 2 to ("month_price_3" to 3L), 3 to ("month_price_12" to 12L), 4 to ("permanent_price" to 0L))
    private const val POINTS_PER_YUAN = 1000
    private val nextOrder = AtomicLong(1)

    /** Order number -> the order as created (fields of the request, the user's token, "paid"). */
    val orders = ConcurrentHashMap<String, MutableMap<String, Any>>()

    fun handle(route: String, call: Call): Boolean = when (route) {
        "POST /api/vip/order" -> {
            val plan = call.param("plan_id")?.toIntOrNull()
            when {
                call.user == null -> call.fail(70001, "login expired")
                plan !in plans -> call.fail(40000, "unknown plan")
                else -> {
                    val orderNo = "VIP%06d".format(nextOrder.getAndIncrement())
                    orders[orderNo] = (call.fields + mapOf("token" to call.token, "paid" to false, "order_no" to orderNo)).toMutableMap()
                    call.ok(mapOf("courseSkuCode" to orderNo))
                }
            }
            true
        }
        "POST /api/vip/exchange" -> {
            val user = call.user
            val plan = plans[call.param("plan_id")?.toIntOrNull()]
            val cost = plan?.let { ((BackendStandIn.paramsOf(call.exchange.requestHeaders.getFirst("packageName").orEmpty())[it.first] as Double) * POINTS_PER_YUAN).toLong() }
            when {
                user == null -> call.fail(70001, "login expired")
                plan == null || cost == null -> call.fail(40000, "unknown plan")
                PointsRoutes.points(user) < cost -> call.fail(40000, "not enough points")
                else -> {
                    PointsRoutes.change(user, -cost, "VIP exchange")
                    grant(user, plan.second)
                    call.ok(user)
                }
            }
            true
        }
        else -> false
    }

    /** Test hook: the order is paid; its user becomes VIP for the plan's time. */
    fun markPaid(orderNo: String) {
        val order = orders.getValue(orderNo)
        order["paid"] = true
        BackendStandIn.users[order["token"]]?.let { grant(it, plans.getValue(order["plan_id"].toString().toInt()).second) }
    }

    private fun grant(user: MutableMap<String, Any>, months: Long) {
        user["is_vip"] = 1
        if (months == 0L) user["is_permanent_vip"] = 1
        else user["vip_expiry_time"] = (runCatching { LocalDate.parse(user["vip_expiry_time"].toString()) }.getOrNull()
            ?.takeIf { it.isAfter(LocalDate.now()) } ?: LocalDate.now()).plusMonths(months).toString()
    }
}
