package com.norbelia.stub.server

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Backend stand-in routes of the other-apps and about screens: the "other apps" ad list (each
 * app's download url points back at this server: "qiniu.public/..." is an in-app apk download,
 * another path a web page, none an app still under review), the apk files behind it, and the
 * feedback of the about screen.
 */
internal object OtherAppsRoutes {
    /** The ad list: package, name, description, download path on this server ("" = none). */
    val otherApps = CopyOnWriteArrayList(
        listOf(
            listOf("com.norbelia.files", "Files", "File manager", "qiniu.public/apps/files.apk"),
            listOf("com.norbelia.notes", "Notes", "Quick notes", "qiniu.public/apps/notes.apk"),
            listOf("com.norbelia.weather", "Weather", "Forecasts", "apps/weather.html"),
            listOf("com.norbelia.scanner", "Scanner", "Documents to PDF", ""),
        )
    )

    /** Feedback received: content, contact, app_name, token. */
    val feedbacks = CopyOnWriteArrayList<Map<String, String>>()

    fun handle(route: String, call: Call): Boolean {
        val base = "http://${call.exchange.requestHeaders.getFirst("Host")}/"
        when {
            route == "GET /app/ad/v3/index.php" -> call.ok(
                if (call.query["market_type"] != "android") emptyList()
                else otherApps.map { (pkg, name, desc, path) ->
                    mapOf("package_name" to pkg, "app_name" to name, "app_desc" to desc, "app_icon" to "",
                        "down_app_url" to if (path.isEmpty()) "" else base + path)
                }
            )
            route.startsWith("GET /qiniu.public/apps/") -> {
                val name = route.substringAfterLast('/')
                val bytes = ByteArray(64 * 1024 + name.length) { (it * 31 + name.hashCode()).toByte() }
                call.exchange.sendResponseHeaders(200, bytes.size.toLong())
                call.exchange.responseBody.write(bytes)
            }
            route.startsWith("GET /apps/") -> call.exchange.apply {
                val page = "<html><body><h1>${route.substringAfterLast('/').substringBefore('.')}</h1></body></html>".toByteArray()
                responseHeaders.add("Content-Type", "text/html; charset=utf-8")
                sendResponseHeaders(200, page.size.toLong())
                responseBody.write(page)
            }
            route == "POST /api/feedback" -> {
                val content = call.param("content").orEmpty()
                if (content.isBlank()) call.fail(40000, "empty feedback")
                else {
                    feedbacks += mapOf("content" to content, "contact" to call.param("contact").orEmpty(),
                        "app_name" to call.param("app_name").orEmpty(), "token" to call.token)
                    call.ok()
                }
            }
            else -> return false
        }
        return true
    }
}
