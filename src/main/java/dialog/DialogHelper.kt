package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.norbelia.total.R

/** Asks before a change; [onConfirm] runs only when the user confirms. */
object DialogHelper {
    fun confirm(activity: Activity, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity).setMessage(R.string.confirm_message)
            .setPositiveButton(R.string.confirm) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.cancel, null).show()
    }
}
