package com.norbelia.stub.server

import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt

/**
 * Backend stand-in, tools routes: weather, exchange rates, AI chat (server-sent events) and the
 * user's points. Every answer is computed from the request and the day: the weather from the
 * position (or, without one, the last position this app asked about), the rates from the base
 * currency, the AI reply from the model and the user's last message. The chat needs a signed-in
 * user (else an auth_required event) with points for the reply (else quota_exceeded); a reply sent
 * to the end costs its points.
 */
internal object ToolsRoutes {
    /** Last position asked about, per app package (the answer for requests without one). */
    val positions = ConcurrentHashMap<String, Pair<Double, Double>>()

    private val cities = mapOf("Beijing" to (39.9 to 116.4), "Shanghai" to (31.2 to 121.5), "London" to (51.5 to -0.1),
        "New York" to (40.7 to -74.0), "Sydney" to (-33.9 to 151.2))
    private val winds = listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")
    private val perUsd = linkedMapOf("USD" to 1.0, "CNY" to 7.2, "EUR" to 0.92, "GBP" to 0.79, "JPY" to 150.0,
        "HKD" to 7.8, "KRW" to 1330.0, "AUD" to 1.52)
    private val models = listOf(mapOf("id" to "deepseek-ai/DeepSeek-V3", "name" to "DeepSeek V3"),
        mapOf("id" to "Qwen/Qwen2.5-7B-Instruct", "name" to "Qwen 2.5 7B"))

    fun handle(route: String, call: Call): Boolean = when (route) {
        "GET /api/weather/daily" -> { call.ok(weather(call)); true }
        "GET /api/currency/rates" -> {
            val base = perUsd[call.param("base")]
            if (base == null) call.fail(40000, "Unknown currency ${call.param("base")}")
            else call.ok(mapOf("base" to call.param("base"), "rates" to perUsd.mapValues { (_, v) -> v / base * drift() }
                .plus(call.param("base")!! to 1.0)))
            true
        }
        "GET /api/ai/models" -> { call.ok(models); true }
        "POST /api/ai/chat" -> { chat(call); true }
        else -> false
    }

    private fun weather(call: Call): Map<String, String> {
        val app = call.exchange.requestHeaders.getFirst("packageName").orEmpty()
        val lat = call.param("lat")?.toDoubleOrNull()
        val lon = call.param("lon")?.toDoubleOrNull()
        if (lat != null && lon != null) positions[app] = lat to lon
        val (la, lo) = (if (lat != null && lon != null) lat to lon else positions[app]) ?: (0.0 to 0.0)
        val city = cities.entries.firstOrNull { (_, p) -> abs(p.first - la) < 1 && abs(p.second - lo) < 1 }?.key.orEmpty()
        val season = cos((LocalDate.now().dayOfYear - 200) / 365.0 * 2 * Math.PI) * if (la < 0) -1 else 1
        val day = (30 - abs(la) * 0.3 + season * 8).roundToInt()
        return mapOf(
            "city" to city, "tem_day" to "$day", "tem_night" to "${day - 6 - abs(lo).toInt() % 4}",
            "win" to winds[((lo + 180) / 45).toInt() % 8], "win_meter" to "${1 + abs(la * lo).toInt() % 5}",
            "humidity" to "${35 + abs(la * 3).toInt() % 60}%", "pressure" to "${995 + abs(lo).toInt() % 30}",
            // Air quality is measured in cities only.
            "air" to if (city.isEmpty()) "" else listOf("Good", "Moderate", "Unhealthy")[abs(la + lo).toInt() % 3]
        )
    }

    /** Rates move a little from day to day. */
    private fun drift() = 1 + (LocalDate.now().dayOfYear % 7 - 3) / 1000.0

    private fun chat(call: Call) {
        val request = BackendStandIn.gson.fromJson(call.body, Map::class.java)
        val question = (request["messages"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
            .lastOrNull { it["role"] == "user" }?.get("content")?.toString().orEmpty()
        val model = request["model"]?.toString().orEmpty()
        val words = question.split(Regex("\\s+")).filter { it.isNotEmpty() }
        val reply = "[${model.substringAfter('/')}] You wrote ${words.size} words (${question.length} characters)." +
            " Backwards: \"${question.reversed()}\". Longest word: \"${words.maxByOrNull { it.length }.orEmpty()}\"."
        val cost = 1L + reply.length / 40
        call.exchange.responseHeaders.add("Content-Type", "text/event-stream")
        call.exchange.sendResponseHeaders(200, 0)
        val out = call.exchange.responseBody
        fun send(line: String) {
            out.write("$line\n\n".toByteArray())
            out.flush()
        }
        val user = call.user
        when {
            user == null -> send("event: error\ndata: {\"code\":40100,\"message\":\"Please log in to chat\",\"type\":\"auth_required\"}")
            PointsRoutes.points(user) < cost -> send("event: error\ndata: {\"code\":40200,\"message\":\"Not enough points: this reply costs $cost\",\"type\":\"quota_exceeded\"}")
            else -> {
                reply.split(" ").forEachIndexed { i, word ->
                    val chunk = if (i == 0) word else " $word"
                    send("data: " + BackendStandIn.gson.toJson(mapOf("choices" to listOf(mapOf("delta" to mapOf("content" to chunk))))))
                    Thread.sleep(100)
                }
                send("data: " + BackendStandIn.gson.toJson(mapOf("choices" to emptyList<Any>(), "usage" to mapOf("total_integral_cost" to cost))))
                send("data: [DONE]")
                PointsRoutes.change(user, -cost, "AI chat")
            }
        }
    }
}
