package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.norbelia.total.R

/** A notice with one button; [onConfirm] runs only when that button is pressed. */
object DialogUtils {
    fun showDialog(activity: Activity, title: String, message: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(R.string.confirm) { _, _ -> onConfirm() }.show()
    }
}
