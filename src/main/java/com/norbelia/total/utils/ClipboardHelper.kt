/*
 * Copies a text to the system clipboard and confirms with a toast.
 */
package com.norbelia.total.utils

import ak.ToastUtils
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.norbelia.total.R

/** Puts a text on the clipboard and says so. */
object ClipboardHelper {
    fun copy(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text becomes an empty clip, so the clipboard is still replaced and the toast
        // still shown.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text.orEmpty()))
        ToastUtils.show(R.string.copy_success)
    }
}
