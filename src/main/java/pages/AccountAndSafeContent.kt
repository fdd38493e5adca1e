/*
 * Lays out the account page from shared ui pieces. The rows for profile, phone and password each
 * start their own activity. The two buttons hand a finish-the-activity callback to the view
 * model's signOut or cancelAccount. The nickname and phone shown come from the user LiveData,
 * which is refreshed once on entry.
 */
package pages

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.norbelia.total.R
import com.norbelia.total.activity.AGModifyPhoneActivity
import com.norbelia.total.activity.AGPersonalInformationActivity
import com.norbelia.total.activity.ChangePasswordActivity
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.AccountAndSafeViewModel
import ui.AccentColor
import ui.AccountButton
import ui.AccountPage
import ui.AccountRow
import ui.observedState

/** Account & safety: profile, phone, password; signing out and cancelling the account. */
@Composable
fun AccountAndSafeContent(viewModel: AccountAndSafeViewModel, userViewModel: AGUserViewModel, context: Context) {
    val user by userViewModel.userLiveData.observedState()
    LaunchedEffect(Unit) { userViewModel.getUserInfo() }
    val open = { target: Class<*> -> context.startActivity(Intent(context, target)) }
    // The passed context must be an Activity; this callback is run only through the view model
    // calls below.
    val close = { (context as Activity).finish() }
    AccountPage(R.string.account_and_safe) {
        AccountRow(stringResource(R.string.personal_info), user?.nickname.orEmpty()) { open(AGPersonalInformationActivity::class.java) }
        AccountRow(stringResource(R.string.modify_phone), user?.phone.orEmpty()) { open(AGModifyPhoneActivity::class.java) }
        AccountRow(stringResource(R.string.change_password), ">") { open(ChangePasswordActivity::class.java) }
        AccountButton(R.string.sign_out) { viewModel.signOut(close) }
        // Cancelling needs a second confirmation in a dialog; the negative button only dismisses
        // it.
        AccountButton(R.string.cancel_account, AccentColor) {
            AlertDialog.Builder(context).setMessage(R.string.cancel_account_confirm)
                .setPositiveButton(R.string.confirm) { _, _ -> viewModel.cancelAccount(close) }
                .setNegativeButton(R.string.cancel, null).show()
        }
    }
}
