/*
 * Lets Robolectric tests read and tap a Compose screen inside an Activity. The view tree is
 * searched depth first for the first Compose root, and its semantics tree is flattened in
 * pre-order. Each node's Text values are then matched exactly.
 */
package com.norbelia.total

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration

private fun View.composeRoot(): ViewRootForTest? = this as? ViewRootForTest
    ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).composeRoot() } }

private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

private fun Activity.nodes(): List<SemanticsNode> {
    // Pushes pending snapshot writes out so recomposition is scheduled, then runs up to one second
    // of main-looper time so the tree is current.
    Snapshot.sendApplyNotifications()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    return window.decorView.composeRoot()!!.semanticsOwner.rootSemanticsNode.all()
}

private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

fun Activity.screenTexts(): List<String> = nodes().flatMap { it.texts() }

/** Clicks (or long-clicks) the first node showing [text], as a tap would. */
fun Activity.click(text: String, long: Boolean = false) {
    val action = if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick
    // Throws if no node has both the text and the action; the first match in tree order wins.
    nodes().first { text in it.texts() && action in it.config }.config[action].action!!.invoke()
    Snapshot.sendApplyNotifications()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
