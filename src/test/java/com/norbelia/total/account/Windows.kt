package com.norbelia.total.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import androidx.test.espresso.IdlingPolicies
import java.util.concurrent.TimeUnit

/** A slow shared machine: Compose may take longer than a minute to settle the first time. */
fun patientCompose() = IdlingPolicies.setMasterPolicyTimeout(2, TimeUnit.MINUTES)

private val opened = mutableListOf<ActivityController<*>>()

/** Starts [type] as the system would, to be ended by closeWindows(). */
fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T = start(type, intent).get()

fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(type, intent).setup().also { opened += it }

/**
 * Removes the windows a test leaves open, so that a focused text field's blinking cursor does not
 * keep Compose busy in the tests after it.
 */
fun closeWindows() {
    opened.forEach { runCatching { it.pause().stop().destroy() } }
    opened.clear()
    val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    @Suppress("UNCHECKED_CAST")
    val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
    val remove = global.javaClass.getMethod("removeView", View::class.java, Boolean::class.javaPrimitiveType)
    views.toList().forEach { runCatching { remove.invoke(global, it, true) } }
    shadowOf(Looper.getMainLooper()).idle()
}
