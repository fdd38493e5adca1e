package com.norbelia.stub.server

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * Backend stand-in, account routes (tests and the start only): sign-in by SMS code, password,
 * WeChat / QQ / one-key token, binding a third-party account to a phone, and the profile, avatar,
 * phone and password changes. It keeps the code it "sent" for each phone and prints it; a login
 * with another code is refused. Everything lives in memory, the user maps in BackendStandIn.users.
 */
object AccountRoutes {
    private val codes = ConcurrentHashMap<String, String>() // "area phone" -> code sent
    internal val passwords = ConcurrentHashMap<String, String>() // phone -> password
    internal val bindings = ConcurrentHashMap<String, String>() // "type:openid" -> phone
    private val wechatCodes = ConcurrentHashMap<String, Pair<String, String>>() // code -> (openid, nickname)
    private val sessions = ConcurrentHashMap<String, String>() // token -> how it logged in
    private val files = ConcurrentHashMap<String, ByteArray>()

    /** Test hook: the last code sent to this phone. */
    fun sentCode(phone: String, areaCode: String = "86"): String? = codes["$areaCode $phone"]

    /** Test hook: an auth code that WeChat would hand the app for this WeChat account. */
    fun wechatCode(openid: String, nickname: String): String =
        UUID.randomUUID().toString().also { wechatCodes[it] = openid to nickname }

    fun handle(route: String, call: Call): Boolean {
        val user = call.user
        val f = { name: String -> call.param(name).orEmpty() }
        when (route) {
            "POST /api/v2/sms" -> {
                val phone = f("phone")
                if (phone.isEmpty() || phone.any { !it.isDigit() }) return call.fail(40000, "Invalid phone number").let { true }
                val code = "%06d".format(Random.nextInt(1_000_000))
                codes["${f("area_code")} $phone"] = code
                println("BackendStandIn: SMS code for +${f("area_code")} $phone is $code")
                call.ok()
            }
            "POST /api/v2/login/sms" -> if (checkCode(call, f("phone"), f("area_code"), f("code"))) login(call, userOf(f("phone")), "sms")
            "POST /api/v2/login/password" -> {
                val phone = f("phone")
                if (phone.isNotEmpty() && passwords[phone] == f("password")) login(call, userOf(phone), "password")
                else call.fail(40000, "Wrong phone number or password")
            }
            "POST /api/v2/third/login" -> thirdLogin(call, f("login_type"))
            "POST /api/v2/third/bind" -> when {
                user == null -> call.fail(70001, "login expired")
                f("openid").isEmpty() -> call.fail(40000, "openid missing")
                else -> {
                    bindings["${f("login_type")}:${f("openid")}"] = user["phone"].toString()
                    if (f("image_url").isNotEmpty()) user["avatar"] = f("image_url")
                    if (f("nickname").isNotEmpty()) user["nickname"] = f("nickname")
                    call.ok(mapOf("token" to call.token, "login" to mapOf("loginType" to sessions[call.token].orEmpty())))
                }
            }
            "POST /api/v2/phone/bind", "POST /api/v2/user/phone" -> when {
                user == null -> call.fail(70001, "login expired")
                !checkCode(call, f("phone"), f("area_code"), f("code")) -> Unit
                BackendStandIn.users.values.any { it["phone"] == f("phone") && it !== user } -> call.fail(40000, "This phone number is already used")
                else -> {
                    passwords.remove(user["phone"])?.let { passwords[f("phone")] = it }
                    user["phone"] = f("phone")
                    call.ok()
                }
            }
            "POST /api/v2/user/password" -> when {
                user == null -> call.fail(70001, "login expired")
                f("password").length < 6 -> call.fail(40000, "The password needs at least 6 characters")
                passwords[user["phone"]].let { it != null && it != f("old_password") } -> call.fail(40000, "Wrong old password")
                else -> { passwords[user["phone"].toString()] = f("password"); call.ok() }
            }
            "POST /api/v2/user/avatar" -> when {
                user == null -> call.fail(70001, "login expired")
                f("avatar").isEmpty() -> call.fail(40000, "avatar missing")
                else -> { user["avatar"] = f("avatar"); call.ok() }
            }
            "POST /api/v2/user/logout" -> { BackendStandIn.users.remove(call.token); call.ok() }
            "POST /api/v2/user/cancel" -> if (user == null) call.fail(70001, "login expired") else {
                BackendStandIn.users.values.removeIf { it === user }
                passwords.remove(user["phone"])
                bindings.values.removeIf { it == user["phone"] }
                call.ok()
            }
            "POST /api/file/upload" -> if (user == null) call.fail(70001, "login expired") else {
                val key = f("key")
                files[key] = call.exchange.requestBody.readBytes()
                call.ok("http://${call.exchange.requestHeaders.getFirst("Host")}/files/$key")
            }
            else -> {
                val bytes = files[route.removePrefix("GET /files/")] ?: return false
                call.exchange.sendResponseHeaders(200, bytes.size.toLong())
                call.exchange.responseBody.write(bytes)
            }
        }
        return true
    }

    private fun checkCode(call: Call, phone: String, area: String, code: String): Boolean {
        if (phone.isEmpty() || code.isEmpty() || codes["$area $phone"] != code) {
            call.fail(40000, "Wrong verification code")
            return false
        }
        codes.remove("$area $phone")
        return true
    }

    /** The user of this phone, made on its first login. */
    private fun userOf(phone: String): MutableMap<String, Any> = BackendStandIn.users.values.firstOrNull { it["phone"] == phone }
        ?: BackendStandIn.user(BackendStandIn.seedUser(phone))!!

    private fun login(call: Call, user: MutableMap<String, Any>, type: String) {
        val token = UUID.randomUUID().toString()
        BackendStandIn.users[token] = user
        sessions[token] = type
        call.ok(mapOf("token" to token, "login" to mapOf("loginType" to type)))
    }

    /** WeChat (code), QQ (openid + access token) or one-key (phone token): a token, or the account that needs a phone. */
    private fun thirdLogin(call: Call, type: String) {
        val f = { name: String -> call.param(name).orEmpty() }
        val (openid, nickname) = when (type) {
            "wechat" -> wechatCodes.remove(f("code")) ?: return call.fail(40000, "Invalid WeChat code")
            "qq" -> if (f("qq_openid").isEmpty() || f("qq_access_token").isEmpty()) return call.fail(40000, "QQ authorization missing")
                else f("qq_openid") to "QQ ${f("qq_openid").takeLast(4)}"
            "phone" -> if (!f("phone_token").startsWith("onekey:")) return call.fail(40000, "Invalid one-key token")
                else return login(call, userOf(f("phone_token").removePrefix("onekey:")), type)
            else -> return call.fail(40000, "Unknown login type")
        }
        val phone = bindings["$type:$openid"]
        if (phone != null) {
            val token = UUID.randomUUID().toString()
            BackendStandIn.users[token] = userOf(phone)
            sessions[token] = type
            return call.ok(mapOf("token" to token))
        }
        call.ok(mapOf("thirdParty" to mapOf("loginType" to type, "openid" to openid, "unionid" to "u_$openid",
            "nickname" to nickname, "headimgurl" to "", "qiniuUrl" to "")))
    }
}
