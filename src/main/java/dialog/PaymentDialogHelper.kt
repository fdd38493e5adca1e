package dialog

import android.app.Activity
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import com.norbelia.total.R

/** The payment agreement dialog: [negativeText] agrees and goes on; the optional neutral button backs out. */
object PaymentDialogHelper {
    fun showDialog(
        activity: Activity,
        @StyleRes theme: Int,
        title: String,
        msg: String,
        negativeText: String,
        onNegative: () -> Unit,
        onNeutral: (() -> Unit)? = null,
    ) {
        val builder = AlertDialog.Builder(activity, theme).setTitle(title).setMessage(msg)
            .setNegativeButton(negativeText) { _, _ -> onNegative() }
        if (onNeutral != null) builder.setNeutralButton(R.string.cancel) { _, _ -> onNeutral() }
        builder.show()
    }
}
