package dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import androidx.annotation.DrawableRes
import com.norbelia.total.R

/** Plain confirm dialogs. */
object DialogUtils {
    /** Icon and message; the neutral button confirms, "Cancel" cancels. */
    fun showConfirmDialog(context: Context, @DrawableRes icon: Int, message: String, onNeutral: () -> Unit = {}, onCancel: () -> Unit = {}) {
        AlertDialog.Builder(context)
            .setIcon(icon)
            .setMessage(message)
            .setNeutralButton(R.string.confirm) { _, _ -> onNeutral() }
            .setNegativeButton(R.string.cancel) { _, _ -> onCancel() }
            .show()
    }

    /** A notice with one button; [onConfirm] runs only when that button is pressed. */
    fun showDialog(activity: Activity, title: String, message: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(R.string.confirm) { _, _ -> onConfirm() }.show()
    }
}
