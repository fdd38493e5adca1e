/*
 * Builds the points-withdrawal page inside AGTheme, with a history button in the bar that starts
 * WithdrawHistoryActivity. A logged-out user sees only a login button that goes through
 * `LoginHelper.requireLogin`, using the caller's callbacks. A logged-in user sees the balance, an
 * amount field limited to digits and a submit button that passes the amount to `withdraw`.
 */
package screens

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.activity.integral.WithdrawHistoryActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.LoginHelper
import com.norbelia.total.viewmodel.AGWithdrawViewModel
import theme.AGTheme
import widget.AGBack

/** Withdrawing points: the balance, the amount and the request; login first; the history in the bar. */
@Composable
fun WithDrawScreen(
    activity: ComponentActivity,
    viewModel: AGWithdrawViewModel,
    loginSuccess: (AGV2UserInfo) -> Unit,
    loginFailure: (LoginFailedStatus) -> Unit,
) = AGTheme {
    AGBack(title = stringResource(R.string.withdraw_title), actions = {
        TextButton(onClick = { activity.startActivity(Intent(activity, WithdrawHistoryActivity::class.java)) }) {
            Text(stringResource(R.string.withdraw_history))
        }
    }) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // `return@Column` stops the column's content here, so nothing below is composed until
            // `isLogin` is true.
            if (!viewModel.isLogin.value) {
                Button(onClick = { LoginHelper.requireLogin(activity, loginSuccess, loginFailure) }) {
                    Text(stringResource(R.string.login))
                }
                return@Column
            }
            // The balance is shown both as is and divided by 1000; for example, 2500 also shows as
            // 2.5.
            val total = viewModel.total.longValue
            Text(stringResource(R.string.withdraw_balance, total, total / 1000.0))
            // This state sits after the early return, so it exists only while logged in, and
            // logging in again starts it empty.
            var amount by remember { mutableStateOf("") }
            OutlinedTextField(
                value = amount,
                onValueChange = { amount = it.filter(Char::isDigit).take(12) },
                label = { Text(stringResource(R.string.withdraw_amount_hint)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth(),
            )
            // An empty field gives null from `toLongOrNull`, so 0 is sent.
            Button(onClick = { viewModel.withdraw(activity, amount.toLongOrNull() ?: 0) }, Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.withdraw_submit))
            }
        }
    }
}
