package dialog

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog

/** A confirm dialog: icon, title, message, a confirm button and cancel (button or back). */
object DialogHelper {
    fun showDialog(
        activity: Activity,
        @DrawableRes icon: Int,
        title: String,
        message: String,
        confirmText: String,
        confirmAction: () -> Unit,
        cancelAction: () -> Unit = {}
    ) {
        AlertDialog.Builder(activity)
            .setIcon(icon)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(confirmText) { _, _ -> confirmAction() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> cancelAction() }
            .setOnCancelListener { cancelAction() }
            .show()
    }
}
