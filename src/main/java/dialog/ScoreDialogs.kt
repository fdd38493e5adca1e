package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.norbelia.total.R

/** Dialogs about the user's points. */
object ScoreDialogs {
    /** The exchange costs [needed] points, more than the user has. */
    fun showNotEnough(activity: Activity, needed: Long) {
        AlertDialog.Builder(activity).setTitle(R.string.score_not_enough_title)
            .setMessage(activity.getString(R.string.score_not_enough, needed)).setPositiveButton(R.string.shop_ok, null).show()
    }
}
