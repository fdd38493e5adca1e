package com.norbelia.total.bean

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** The title bar of an AGComposeBackBaseActivity: a text or a string resource, with its actions. */
sealed class BackTitle {
    data class StringTitle(val value: String, val actions: @Composable RowScope.() -> Unit = {}) : BackTitle()
    data class ResourceTitle(val resId: Int, val actions: @Composable RowScope.() -> Unit = {}) : BackTitle()
}
