package com.norbelia.stub.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Backend stand-in (tests and the start only, not the app): one small HTTP server on 127.0.0.1, on
 * a free port, with in-memory state. It answers the endpoints that the app's Retrofit services
 * declare, in the backend's envelope {code, message, data}; each answer is computed from its state
 * and the request (the headers that AGApiHeadInterceptor adds). Sign-in is a plain stand-in: a
 * test seeds a signed-in user with seedUser(); an unknown token gets code 70001.
 */
object BackendStandIn {
    internal val gson = Gson()
    private var server: HttpServer? = null
    private var baseUrl = ""

    internal val users = ConcurrentHashMap<String, MutableMap<String, Any>>() // token -> user
    private val adminParams = ConcurrentHashMap<String, Map<String, Any>>() // package -> params
    private val packages = CopyOnWriteArrayList<String>()

    /** Every request, as "METHOD /path"; the log reports sent to /api/log. */
    val requests = CopyOnWriteArrayList<String>()
    val logs = CopyOnWriteArrayList<Map<*, *>>()

    /** Starts the server once; returns its base URL. */
    @Synchronized
    @JvmStatic
    fun start(): String {
        if (server == null) {
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { exchange -> exchange.use { handle(it) } }
                executor = java.util.concurrent.Executors.newCachedThreadPool() // a streamed reply holds its thread
                start()
            }
            baseUrl = "http://127.0.0.1:${server!!.address.port}/"
        }
        return baseUrl
    }

    /** Starts the server and points the app at it (ServerUrlConfig reads "anguo.base.url"). */
    @JvmStatic
    fun startForApp(): String = start().also { System.setProperty("anguo.base.url", it) }

    /** Test hook: a signed-in user with this phone; returns the token the app sends. */
    fun seedUser(phone: String, nickname: String = "User ${phone.takeLast(4)}"): String {
        val token = UUID.randomUUID().toString()
        users[token] = mutableMapOf("id" to (users.size + 1), "phone" to phone, "nickname" to nickname, "avatar" to "", "is_vip" to 0)
        return token
    }

    /** Test hook: what the backend holds for the user of this token. */
    fun user(token: String): MutableMap<String, Any>? = users[token]

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        requests += "$method $path"
        val pkg = exchange.requestHeaders.getFirst("packageName").orEmpty()
        if (pkg.isNotEmpty() && pkg !in packages) packages += pkg
        val query = exchange.requestURI.query.orEmpty().split("&").filter { "=" in it }
            .associate { java.net.URLDecoder.decode(it.substringBefore("="), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val call = Call(exchange, query)
        if (routeGroups.any { it("$method $path", call) }) return
        when ("$method $path") {
            "GET /api/admin/params" -> ok(exchange, paramsOf(query["package_name"] ?: pkg))
            "GET /api/package/mapping" -> ok(exchange, mapOf("package_name" to pkg, "app_key" to appKey(pkg)))
            "GET /api/package/names" -> ok(exchange, packages.map { mapOf("package_name" to it, "app_name" to it.substringAfterLast('.')) })
            "GET /api/market/url" -> ok(exchange, "market://details?id=$pkg")
            "GET /api/v2/user/info" -> {
                val user = users[exchange.requestHeaders.getFirst("token").orEmpty()]
                if (user == null) reply(exchange, 70001, "login expired", null) else ok(exchange, user)
            }
            "POST /api/log" -> {
                logs += gson.fromJson(exchange.requestBody.reader().readText(), Map::class.java)
                ok(exchange, null)
            }
            else -> {
                exchange.sendResponseHeaders(404, -1)
            }
        }
    }

    /** The route groups, each answering its own "METHOD /path" (false: not mine); the rest is answered here. */
    private val routeGroups: List<(String, Call) -> Boolean> = listOf(
        AccountRoutes::handle, VipRoutes::handle, PointsRoutes::handle, SettingsRoutes::handle, OtherAppsRoutes::handle,
        ToolsRoutes::handle, ShopRoutes::handle, StartFilesRoutes::handle,
    )

    /** The admin params of a package: made when it first asks, then kept. */
    internal fun paramsOf(pkg: String): Map<String, Any> = adminParams.getOrPut(pkg) {
        mapOf(
            "month_price_1" to 18.0, "month_price_3" to 48.0, "month_price_12" to 168.0, "permanent_price" to 298.0,
            "vip_membership_privileges" to "No ads\nUnlimited favourites",
            "alipay_id" to "2088000000000001", "wechat_id" to "1900000001"
        )
    }

    /** Test hook: sets one admin param of a package (e.g. switches a pay channel off with ""). */
    fun setAdminParam(pkg: String, key: String, value: Any) {
        adminParams[pkg] = paramsOf(pkg) + (key to value)
    }

    private fun appKey(pkg: String): String =
        MessageDigest.getInstance("SHA-1").digest(pkg.toByteArray()).joinToString("") { "%02x".format(it) }.take(16)

    internal fun ok(exchange: HttpExchange, data: Any?) = reply(exchange, 20000, "", data)

    internal fun reply(exchange: HttpExchange, code: Int, message: String, data: Any?) {
        val body = gson.toJson(mapOf("code" to code, "message" to message, "data" to data)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }
}

/** One request as the routes see it: query, body (JSON or form), the caller's token and user, the answer. */
class Call(val exchange: HttpExchange, val query: Map<String, String>) {
    val body: String by lazy { exchange.requestBody.reader().readText() }
    val token: String get() = exchange.requestHeaders.getFirst("token").orEmpty()
    val user: MutableMap<String, Any>? get() = BackendStandIn.users[token]

    /** The body's fields, from JSON or from a form. */
    val fields: Map<String, String> by lazy {
        if (body.trimStart().startsWith("{")) BackendStandIn.gson.fromJson(body, Map::class.java).entries
            .associate { (k, v) -> k.toString() to (if (v is Double && v % 1 == 0.0) v.toLong().toString() else v?.toString().orEmpty()) }
        else body.split("&").filter { "=" in it }.associate {
            java.net.URLDecoder.decode(it.substringBefore("="), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
    }

    /** A field from the query or the body. */
    fun param(name: String): String? = query[name] ?: fields[name]

    fun ok(data: Any? = null) = BackendStandIn.ok(exchange, data)
    fun fail(code: Int, message: String) = BackendStandIn.reply(exchange, code, message, null)
}
