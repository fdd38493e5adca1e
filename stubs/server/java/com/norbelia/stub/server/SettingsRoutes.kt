package com.norbelia.stub.server

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * Backend stand-in, settings routes: the contact details of an app (kept per package, set by a test
 * hook or made when first asked), and the feedback of each user (kept per user, with its files).
 * The market url is answered by BackendStandIn itself.
 */
internal object SettingsRoutes {
    private val contacts = ConcurrentHashMap<String, Map<String, String>>()
    private val feedback = ConcurrentHashMap<Any, CopyOnWriteArrayList<Map<String, Any>>>() // user id -> items
    private val nextId = AtomicLong(1)

    fun handle(route: String, call: Call): Boolean = when (route) {
        "GET /api/contact" -> {
            val pkg = call.param("package_name").orEmpty()
            call.ok(contacts.getOrPut(pkg) {
                val name = pkg.substringAfterLast('.')
                mapOf("phone" to "400-100-${"%04d".format(pkg.length * 37 % 10000)}", "email" to "support@$name.example",
                    "wechat" to "${name}_service", "work_time" to "9:00-18:00")
            }); true
        }
        "GET /api/feedback/list" -> { withUser(call) { call.ok(it) }; true }
        // Feedback sent without a signed-in user is not kept per user: left to other routes.
        "POST /api/feedback" -> call.user?.let { user ->
            val content = call.param("content").orEmpty()
            if (content.isBlank()) call.fail(40000, "empty feedback")
            else call.ok(add(itemsOf(user), content, call.param("contact").orEmpty(), call.param("files").orEmpty()))
        } != null
        "POST /api/feedback/delete" -> {
            withUser(call) { items ->
                val id = call.param("id")?.toLongOrNull()
                if (items.removeIf { it["id"] == id }) call.ok() else call.fail(40000, "feedback not found")
            }; true
        }
        else -> false
    }

    /** Test hook: contact details of a package. */
    fun setContact(pkg: String, phone: String, email: String, wechat: String, workTime: String) {
        contacts[pkg] = mapOf("phone" to phone, "email" to email, "wechat" to wechat, "work_time" to workTime)
    }

    /** Test hook: a feedback of the user of [token], with files given as comma-separated keys. */
    fun seedFeedback(token: String, content: String, files: String = ""): Map<String, Any> =
        add(itemsOf(BackendStandIn.users.getValue(token)), content, "", files)

    /** Test hook: the feedback the backend holds for the user of [token]. */
    fun feedbackOf(token: String): List<Map<String, Any>> = itemsOf(BackendStandIn.users.getValue(token))

    private fun itemsOf(user: Map<String, Any>) = feedback.getOrPut(user.getValue("id")) { CopyOnWriteArrayList() }

    private fun withUser(call: Call, answer: (MutableList<Map<String, Any>>) -> Unit) {
        val user = call.user
        if (user == null) call.fail(70001, "login expired") else answer(itemsOf(user))
    }

    private fun add(items: MutableList<Map<String, Any>>, content: String, contact: String, files: String): Map<String, Any> {
        val item = mapOf(
            "id" to nextId.getAndIncrement(), "content" to content, "contact" to contact,
            "created_time" to java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '),
            "files" to files.split(",").filter { it.isNotBlank() }.map {
                mapOf("qiniuKey" to it, "isVideo" to if (it.substringAfterLast('.').lowercase() in setOf("mp4", "mov", "3gp", "mkv")) 1 else 0)
            }
        )
        items.add(0, item)
        return item
    }
}
