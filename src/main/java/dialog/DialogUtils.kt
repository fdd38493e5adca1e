package dialog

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
}
