/*
 * Maps a withdrawal status code to a string resource and a Compose colour, using the same three
 * codes in both, so a screen gets a matching label and colour by passing one status to each.
 */
package com.norbelia.total.utils

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.norbelia.total.R

/** The wording and colour of a withdrawal's status: 0 pending, 1 paid out, 2 refused. */
object WithdrawStatusHelper {
    /**
     * These constants are the branches below; any other value falls to the unknown text and gray.
     */
    const val PENDING = 0
    const val PAID = 1
    const val REFUSED = 2

    @StringRes
    fun getStatusTextRes(status: Int): Int = when (status) {
        PENDING -> R.string.withdraw_status_pending
        PAID -> R.string.withdraw_status_paid
        REFUSED -> R.string.withdraw_status_refused
        else -> R.string.withdraw_status_unknown
    }

    fun getStatusColor(status: Int): Color = when (status) {
        PENDING -> Color(0xFFE68A00)
        PAID -> Color(0xFF2E7D32)
        REFUSED -> Color(0xFFC62828)
        else -> Color.Gray
    }
}
