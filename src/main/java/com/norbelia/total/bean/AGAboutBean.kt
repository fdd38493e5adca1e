/*
 * One clickable row: its label, icon resource id, action, and alpha, which defaults to fully
 * opaque.
 */
package com.norbelia.total.bean

data class AGAboutBean(
    val text: String,
    val iconId: Int,
    val onClick: () -> Unit,
    val alpha: kotlin.Float = 1f
)
