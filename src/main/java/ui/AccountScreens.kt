/*
 * Lays out the account pages with three shared helpers: a titled white page, a label and value
 * row, and a full-width button. PersonalInfoScreen and ModifyPhoneScreen read the user from
 * AGUserViewModel's LiveData through `observedState`, so the user is null until the first value
 * arrives and is shown as empty strings until then. Each action goes to a view model with a
 * callback, and only that callback refreshes the user, finishes the screen or starts the code
 * countdown.
 */
package ui

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norbelia.total.R
import com.norbelia.total.viewmodel.AGChangePasswordViewModel
import com.norbelia.total.viewmodel.AGModifyPhoneViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import image.AsyncImage
import kotlinx.coroutines.delay

/**
 * Fills the screen in white with 24dp padding, a bold title taken from a resource id, and 12dp
 * between children.
 */
@Composable
internal fun AccountPage(title: Int, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxSize().background(Color.White).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(title), color = TitleTextColor, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        content()
    }
}

/**
 * The row is clickable only when `onClick` is given. `clickable` comes before the padding, so the
 * padding is part of the tap area. The label takes the spare width, and the value keeps its own
 * width.
 */
@Composable
internal fun AccountRow(label: String, value: String, onClick: (() -> Unit)? = null) {
    Row(Modifier.fillMaxWidth().then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier).padding(vertical = 12.dp)) {
        Text(label, Modifier.weight(1f), color = TitleTextColor)
        Text(value, color = textColor)
    }
}

/**
 * The button's colour defaults to PrimaryColor, and its text is always ButtonTextColor.
 */
@Composable
internal fun AccountButton(text: Int, color: Color = PrimaryColor, onClick: () -> Unit) {
    Button(onClick, Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = color, contentColor = ButtonTextColor)) {
        Text(stringResource(text))
    }
}

/** The profile: avatar (tap to pick a new one), nickname and phone. */
@Composable
fun PersonalInfoScreen(userViewModel: AGUserViewModel, galleryLauncher: ActivityResultLauncher<Intent>, activity: Activity) {
    // The user is nullable: null until the LiveData has a value.
    val user by userViewModel.userLiveData.observedState()
    AccountPage(R.string.personal_info) {
        // Tapping the avatar row asks for any image through ACTION_GET_CONTENT. The result goes to
        // whoever registered `galleryLauncher`.
        Row(
            Modifier.fillMaxWidth().clickable { galleryLauncher.launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*")) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(stringResource(R.string.avatar), Modifier.weight(1f), color = TitleTextColor)
            // With no avatar yet, an empty string is passed to AsyncImage.
            AsyncImage(user?.avatar.orEmpty(), stringResource(R.string.B3), Modifier.size(64.dp))
        }
        AccountRow(stringResource(R.string.nickname), user?.nickname.orEmpty())
        AccountRow(stringResource(R.string.phone), user?.phone.orEmpty())
    }
}

/** The new phone, the code sent to it (with its countdown), then the change. */
@Composable
fun ModifyPhoneScreen(viewModel: AGModifyPhoneViewModel, userViewModel: AGUserViewModel, onFinish: () -> Unit) {
    val context = LocalContext.current
    val user by userViewModel.userLiveData.observedState()
    // This effect runs once when the screen enters composition and loads the user's info.
    LaunchedEffect(Unit) { userViewModel.getUserInfo() }
    var phone by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    // Countdown seconds, where 0 means a code can be sent.
    var countdown by remember { mutableStateOf(0) }
    // The effect is keyed on `countdown > 0`. When `sendCode`'s callback sets 60, the key flips to
    // true and the loop counts down once a second; reaching 0 flips the key back, and the
    // relaunched effect does nothing.
    LaunchedEffect(countdown > 0) { while (countdown > 0) { delay(1000); countdown-- } }
    AccountPage(R.string.modify_phone) {
        AccountRow(stringResource(R.string.current_phone), user?.phone.orEmpty())
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextField(phone, { phone = it }, Modifier.weight(1f), label = { Text(stringResource(R.string.new_phone)) }, singleLine = true)
            // The countdown starts only if the view model calls back. The button stays disabled
            // and shows "60 s" … "1 s" until the count reaches 0.
            Button(
                { viewModel.sendCode(phone, context.packageName) { countdown = 60 } }, Modifier.padding(start = 8.dp), enabled = countdown == 0,
                colors = ButtonDefaults.buttonColors(containerColor = AccentColor, contentColor = ButtonTextColor)
            ) { Text(if (countdown > 0) "$countdown s" else stringResource(R.string.t4)) }
        }
        TextField(code, { code = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.sms_code)) }, singleLine = true)
        // On success, the user's info is refreshed before the screen finishes.
        AccountButton(R.string.confirm) { viewModel.modifyPhone(phone, code) { userViewModel.refreshUserInfo(); onFinish() } }
    }
}

/** The old password, the new one twice, then the change. */
@Composable
fun ChangePasswordScreen(changePasswordViewModel: AGChangePasswordViewModel, activity: Activity) {
    var old by remember { mutableStateOf("") }
    var new by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    AccountPage(R.string.change_password) {
        // Each Triple holds a label, the current text and a setter, giving three password fields
        // with the same setup.
        for ((label, value, set) in listOf(
            Triple(R.string.old_password, old) { s: String -> old = s },
            Triple(R.string.new_password, new) { s: String -> new = s },
            Triple(R.string.confirm_password, confirm) { s: String -> confirm = s }
        )) TextField(value, set, Modifier.fillMaxWidth(), label = { Text(stringResource(label)) }, singleLine = true,
            visualTransformation = PasswordVisualTransformation())
        // The three texts go to the view model as typed, and the activity finishes only through
        // its callback.
        AccountButton(R.string.confirm) { changePasswordViewModel.changePassword(old, new, confirm) { activity.finish() } }
    }
}
