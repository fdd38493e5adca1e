/*
 * Builds the login panel as an extension of the third-party view model, so loginQq,
 * initOneKeyLogin, showOneKeyLogin and loginOrGetInfo resolve on that receiver, while phone and
 * SMS work goes through a separately obtained AGLoginViewModel. The phone, the typed secret, the
 * password/SMS mode and the countdown live in remembered Compose state; the area code is read from
 * the login view model. The phone and password paths store LoginParams before calling onLogin,
 * whereas the QQ and one-key paths call onLogin straight from their success callback.
 */
package login

import ak.ToastUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.LoginParams
import com.norbelia.total.utils.DeviceIdHelper
import com.norbelia.total.utils.LoginSettings
import com.norbelia.total.viewmodel.AGLoginViewModel
import com.norbelia.total.viewmodel.AGThirdPartyViewModel
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject
import ui.AccentColor
import ui.ButtonTextColor
import ui.PrimaryColor
import ui.TitleTextColor

/**
 * The login screen's panel: area code and phone, then an SMS code (with its countdown) or a
 * password; below, WeChat, QQ and one-key login. [onLogin] runs once a token is stored.
 */
@Composable
fun AGThirdPartyViewModel.AGLoginPanelContent(activity: AGBaseActivity, onLogin: () -> Unit) {
    val loginViewModel: AGLoginViewModel = viewModel()
    // Starts from the last saved phone, so a returning user need not retype it.
    var phone by remember { mutableStateOf(LoginSettings.loadPhone()) }
    var secret by remember { mutableStateOf("") }
    var byPassword by remember { mutableStateOf(false) }
    // Seconds left before another SMS may be requested; 0 enables the send button.
    var countdown by remember { mutableStateOf(0) }
    // Keyed on Unit, so country data and one-key login are set up once when the panel enters
    // composition, and the country resources are released when it leaves.
    DisposableEffect(Unit) {
        loginViewModel.initCountry(activity)
        initOneKeyLogin(activity, activity)
        onDispose { loginViewModel.releaseCountry() }
    }
    val areaCode = loginViewModel.areaCode.value
    // Used by the phone and password logins. It saves the current phone, the device id, the
    // package name and this composition's area code, then reports success.
    val loggedIn = {
        LoginSettings.saveLoginParams(LoginParams(phone, DeviceIdHelper.getDeviceId(activity), activity.packageName, areaCode))
        onLogin()
    }
    Column(Modifier.fillMaxSize().background(Color.White).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.login_title), color = TitleTextColor, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedButton(onClick = { loginViewModel.pickAreaCode(activity) }) { Text("+$areaCode", color = TitleTextColor) }
            TextField(phone, { phone = it }, Modifier.weight(1f).padding(start = 8.dp), label = { Text(stringResource(R.string.phone)) }, singleLine = true)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextField(
                secret, { secret = it }, Modifier.weight(1f), singleLine = true,
                label = { Text(stringResource(if (byPassword) R.string.password else R.string.sms_code)) },
                visualTransformation = if (byPassword) PasswordVisualTransformation() else VisualTransformation.None
            )
            // Shown only in SMS mode. Once the code is sent, it toasts and counts down from 60.
            // Each tick writes the state that disables the button and shows, for example, "42 s",
            // until onFinish resets it to 0.
            if (!byPassword) Button(
                onClick = {
                    loginViewModel.getSms(phone, areaCode, activity.packageName) {
                        ToastUtils.show(R.string.u4)
                        loginViewModel.countDownCoroutines(60, onTick = { countdown = it }, onFinish = { countdown = 0 })
                    }
                },
                modifier = Modifier.padding(start = 8.dp), enabled = countdown == 0,
                colors = ButtonDefaults.buttonColors(containerColor = AccentColor, contentColor = ButtonTextColor)
            ) { Text(if (countdown > 0) "$countdown s" else stringResource(R.string.t4)) }
        }
        // The same secret field is sent either as a password or as an SMS code, depending on the
        // mode.
        Button(
            onClick = {
                if (byPassword) loginViewModel.loginByPwd(phone, secret, areaCode, loggedIn)
                else loginViewModel.login(phone, secret, areaCode, loggedIn)
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryColor, contentColor = ButtonTextColor)
        ) { Text(stringResource(R.string.login)) }
        // Clearing the secret on each switch keeps a half-typed SMS code from being sent as a
        // password, or the other way round.
        TextButton(onClick = { byPassword = !byPassword; secret = "" }) {
            Text(stringResource(if (byPassword) R.string.login_by_code else R.string.login_by_password), color = PrimaryColor)
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            TextButton(onClick = { loginViewModel.loginWechat(activity) }) { Text(stringResource(R.string.login_wechat), color = PrimaryColor) }
            TextButton(onClick = { loginQq(activity) { onLogin() } }) { Text(stringResource(R.string.login_qq), color = PrimaryColor) }
            // The one-key token is passed on as a string under the "phone" login type.
            TextButton(onClick = {
                showOneKeyLogin(activity) { token -> loginOrGetInfo(activity, "phone", phoneToken = token.toString()) { onLogin() } }
            }) { Text(stringResource(R.string.login_one_key), color = PrimaryColor) }
        }
    }
}

/** QQ login through the Tencent SDK; its openid and access token then log in at the backend. */
private fun AGThirdPartyViewModel.loginQq(activity: AGBaseActivity, onLogin: (Any?) -> Unit) {
    // A new Tencent instance is created on every tap, using the app id from resources.
    val tencent = Tencent.createInstance(activity.getString(R.string.qq_app_id), activity.applicationContext)
    tencent.login(activity, "get_simple_userinfo", object : IUiListener {
        override fun onComplete(response: Any?) {
            // The response is cast to a JSON object; optString gives an empty string where openid
            // or access_token is missing.
            val json = response as JSONObject
            loginOrGetInfo(
                activity, "qq", qqOpenId = json.optString("openid"), qqAccessToken = json.optString("access_token"),
                qqAppId = tencent.appId, onLoginSuccess = onLogin
            )
        }

        // Errors are shown as a toast; cancel and warnings end the flow silently, so onLogin is
        // not called.
        override fun onError(error: UiError) = ToastUtils.show(error.errorMessage)
        override fun onCancel() = Unit
        override fun onWarning(code: Int) = Unit
    })
}
