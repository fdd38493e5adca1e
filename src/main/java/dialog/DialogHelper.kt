package dialog

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import com.norbelia.total.R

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

    /** Asks before a change; [onConfirm] runs only when the user confirms. */
    fun confirm(activity: Activity, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity).setMessage(R.string.confirm_message)
            .setPositiveButton(R.string.confirm) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.cancel, null).show()
    }
}
