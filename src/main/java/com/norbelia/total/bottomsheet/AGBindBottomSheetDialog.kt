/*
 * Shows a bottom sheet where a user who arrived with a third-party account enters a phone number
 * and SMS code, logs in with them, and binds the third-party account to that login. Control passes
 * down a chain of success callbacks: getSms starts a 60-second cooldown, login saves the login
 * parameters and calls bind, bind stores the token and asks for user info, and only then is
 * onLoginSuccess called and the sheet closed. The three view models are scoped to the host
 * activity, so the area code picked through loginViewModel is the one read by both the SMS request
 * and the login. Country-code data is loaded in onCreate and released in onDestroy.
 */
package com.norbelia.total.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import com.norbelia.total.R
import com.norbelia.total.bean.LoginParams
import com.norbelia.total.bean.ThirdParty
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.bean.V2LoginData
import com.norbelia.total.bottomsheet.base.AGComposeBottomRightCloseSheetDialog
import com.norbelia.total.country.CountryCode
import com.norbelia.total.utils.DeviceIdHelper
import com.norbelia.total.utils.LoginSettings
import com.norbelia.total.viewmodel.AGLoginViewModel
import com.norbelia.total.viewmodel.AGThirdPartyViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import image.AsyncImage
import java.io.IOException
import org.json.JSONException
import ui.AccentColor
import ui.ButtonTextColor
import ui.HorizontalSpacer
import ui.PrimaryColor
import ui.TitleTextColor
import ak.ToastUtils

/**
 * 绑定账号 BottomSheetDialog Fragment
 * 使用 Jetpack Compose 实现的底部对话框，用于绑定手机号
 *
 * 使用场景：
 * - 第三方登录后绑定手机号
 * - 账号关联操作
 */
class AGBindBottomSheetDialog(

    // 第三方登录信息 (the defaults give the no-argument constructor that the fragment manager
    // re-creates the sheet with after a rotation or process death)
    val thirdParty: ThirdParty = ThirdParty(),
    // 登录成功回调
    val onLoginSuccess: (V2LoginData) -> Unit = {}
) : AGComposeBottomRightCloseSheetDialog() {


    // 登录视图模型
    val loginViewModel: AGLoginViewModel by activityViewModels()
    // 第三方绑定视图模型
    val thirdPartyViewModel: AGThirdPartyViewModel by activityViewModels()

    // 用户视图模型
    val userViewModel: AGUserViewModel by activityViewModels()

    /**
     * 创建对话框时的初始化
     * @param savedInstanceState 保存的实例状态
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created sheet has lost the account and the callback it was opened with: it closes.
        if (savedInstanceState != null) dismiss()
        // A failed country-code load is only printed. The dialog still opens, and the area-code
        // picker works from whatever CountryCode holds.
        try {
            // 加载国家代码数据
            CountryCode.load(requireContext())
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            // A read failure and malformed data end the same way here; any other exception thrown
            // by load is not caught and still stops onCreate.
            e.printStackTrace()
        }

        // DialogFragment only applies a style set before onCreateDialog runs, which is why this is
        // called here rather than after the dialog exists.
        setStyle(STYLE_NORMAL, R.style.d)
    }

    /**
     * 创建对话框
     * @param savedInstanceState 保存的实例状态
     * @return Dialog 对象
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base class builds the dialog; this method only changes how its window reacts to the
        // keyboard.
        val dialog = super.onCreateDialog(savedInstanceState)
        // 设置软键盘调整模式
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Both the activity window and the dialog window are set to resize, so the keyboard
        // shrinks the visible area instead of covering the phone and code fields; the activity
        // call does nothing when the fragment has no activity.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }

    /**
     * 销毁时清理国家代码数据
     */
    override fun onDestroy() {
        // This also runs for a re-created sheet dismissed in onCreate, since load was still called
        // there before the dialog closed.
        CountryCode.release()
        super.onDestroy()
    }


    /**
     * 底部内容
     */
    override val bottomContent: @Composable ColumnScope.() -> Unit
        get() = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Starts from the phone number LoginSettings last stored, so a returning user sees
                // it filled in; remember keeps edits across recompositions but not across a
                // re-created sheet.
                var phone by remember { mutableStateOf(LoginSettings.loadPhone()) }
                // 0 means no cooldown is running; any positive value is the number of seconds left
                // and keeps the send button disabled.
                var countdown by remember { mutableStateOf(0) }
                var smsCode by remember { mutableStateOf("") }
                // Captured during composition and used later inside the click lambdas for the
                // device id and the package name.
                val context = LocalContext.current
                // Attached to the phone field and used by the LaunchedEffect at the end;
                // smsFocusRequester below is attached to the code field and used after a
                // successful getSms.
                val focusRequester = remember { FocusRequester() }
                // Can be null, in which case both keyboardController?.show() calls are skipped and
                // focus moves without opening the keyboard.
                val keyboardController = LocalSoftwareKeyboardController.current
                val smsFocusRequester = remember { FocusRequester() }
                // Kept as a MutableState object rather than a delegated var so PrivacyAgreement
                // can both read and change it; canBind reads its value.
                val privacyAccepted = remember { mutableStateOf(false) }

                // The whole form is a single item, so all fields compose and scroll together as
                // one block.
                LazyColumn {
                    item {
                        Spacer(modifier = Modifier.height(30.dp))
                        Text(
                            text = stringResource(id = R.string.F),
                            color = TitleTextColor,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold
                        )

                        // 显示已关联的第三方账号信息
                        Row(
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The avatar shown comes from headimgurl, while bind later sends
                            // thirdParty.qiniuUrl, a separate field, as the account image.
                            AsyncImage(
                                thirdParty.headimgurl,
                                stringResource(id = R.string.B3),
                                Modifier.size(40.dp)
                            )

                            HorizontalSpacer(10)
                            // The nickname shown here is the same value passed to bind.
                            Text(
                                text = thirdParty.nickname,
                                color = TitleTextColor,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }

                        Spacer(modifier = Modifier.height(30.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // 国家代码选择按钮
                            OutlinedButton(
                                onClick = {
                                    loginViewModel.pickAreaCode(
                                        requireActivity()
                                    )
                                },
                                modifier = Modifier.padding(end = 10.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = PrimaryColor,
                                    contentColor = Color.Gray
                                )
                            ) {
                                // The area code is read at composition and the same value is
                                // passed to getSms and login, so the label matches what is sent; a
                                // value of 86 shows "+86".
                                Text(
                                    text = "+" + loginViewModel.areaCode.value,
                                    color = ButtonTextColor,
                                    fontSize = 18.sp
                                )
                            }

                            // 手机号输入框
                            TextField(
                                value = phone,
                                onValueChange = { phone = it },
                                modifier = Modifier
                                    .weight(1f)
                                    .focusRequester(focusRequester),
                                label = { Text(text = "手机号") },
                                placeholder = { Text(text = "请输入手机号") },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Phone
                                ),
                                singleLine = true,
                                colors = TextFieldDefaults.colors(
                                    focusedContainerColor = Color.White, unfocusedContainerColor = Color.White,
                                    focusedIndicatorColor = Color.Transparent,
                                    unfocusedIndicatorColor = Color.Transparent,
                                    disabledIndicatorColor = Color.Transparent,
                                    cursorColor = Color.Gray,
                                    disabledTextColor = Color.Gray
                                )
                            )
                        }

                        Spacer(modifier = Modifier.height(10.dp))
                        // The code field takes the remaining width through weight(1f), leaving the
                        // send button at its natural size.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // 短信验证码输入框
                            TextField(
                                value = smsCode,
                                onValueChange = { smsCode = it },
                                modifier = Modifier
                                    .weight(1f)
                                    .focusRequester(smsFocusRequester),
                                label = { Text(text = "验证码") },
                                placeholder = { Text(text = "请输入验证码") },
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number
                                ),
                                singleLine = true,
                                colors = TextFieldDefaults.colors(
                                    focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent
                                )
                            )

                            // 发送验证码按钮
                            Button(
                                onClick = {
                                    if (phone.toLongOrNull() == null) {
                                        // toLongOrNull gives null for an empty field, any
                                        // non-digit such as a space, or a digit string too long
                                        // for a Long, so each of these shows this toast and no SMS
                                        // is requested.
                                        ToastUtils.show(getString(R.string.E3))
                                    } else if (phone == "10000000000") {
                                        // This exact digit string gets its own toast and no SMS
                                        // request; any other number that parses goes on to getSms.
                                        ToastUtils.show(getString(R.string.P4))
                                    } else {
                                        val deviceId = DeviceIdHelper.getDeviceId(context)
                                        // Sends the phone, the current area code and the package
                                        // name; the trailing lambda is the success callback, so
                                        // nothing below runs if it is not called.
                                        loginViewModel.getSms(
                                            phone,
                                            loginViewModel.areaCode.value,
                                            context.packageName
                                        ) {
                                            // This runs only through the getSms callback. Focus
                                            // moves to the code field, the keyboard opens, and a
                                            // 60-second cooldown starts. onTick writes the
                                            // remaining seconds, and onFinish resets the
                                            // countdown to 0, which re-enables the button.
                                            smsFocusRequester.requestFocus()
                                            // The keyboard is shown after focus is requested, so
                                            // typing goes straight into the code field.
                                            keyboardController?.show()
                                            ToastUtils.show(getString(R.string.u4))
                                            // The cooldown starts only here, after getSms reports
                                            // success; a request that never calls back leaves
                                            // countdown at 0 and the button enabled for another
                                            // try.
                                            loginViewModel
                                                .countDownCoroutines(
                                                    60,
                                                    onTick = { countdown = it },
                                                    onFinish = { countdown = 0 }
                                                )
                                        }
                                    }
                                },
                                modifier = Modifier.padding(start = 10.dp),
                                enabled = countdown == 0,
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = if (countdown == 0) AccentColor
                                    else AccentColor.copy(alpha = 0.5f),
                                    contentColor = Color.Gray
                                )
                            ) {
                                // While countdown is positive the label shows the seconds left, so
                                // 42 becomes "42 s"; at 0 it falls back to the t4 string and the
                                // button is enabled again.
                                Text(
                                    text = if (countdown > 0) "$countdown s"
                                    else getString(R.string.t4),
                                    color = ButtonTextColor,
                                    fontSize = 18.sp
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(30.dp))
                        // 隐私协议勾选
                        PrivacyAgreement(privacyAccepted)

                        // canBind needs all three conditions together: at least 7 characters of
                        // phone and 4 of code, plus the privacy box ticked. An 11-digit phone with
                        // a 6-digit code still leaves the button disabled until the box is
                        // checked. The phone length is checked here without the digit test used by
                        // the send button.
                        Spacer(modifier = Modifier.height(30.dp))
                        // 验证表单是否有效
                        val canBind = privacyAccepted.value && phone.length > 6 && smsCode.length > 3
                        // Each step starts only inside the previous step's success callback:
                        // login, then saving params and bind, then storing the token and
                        // getUserInfo. If any step never calls back, the sheet stays open and
                        // onLoginSuccess is never called.
                        Button(
                            onClick = {
                                val deviceId = DeviceIdHelper.getDeviceId(context)
                                val areaCode = loginViewModel.areaCode.value
                                loginViewModel.login(phone, smsCode, areaCode, onSuccess = {
                                    // 保存登录参数
                                    val params = LoginParams(phone, deviceId, context.packageName, areaCode)
                                    LoginSettings.saveLoginParams(params)
                                    // 绑定第三方账号
                                    thirdPartyViewModel.bind(
                                        thirdParty.loginType,
                                        thirdParty.qiniuUrl,
                                        thirdParty.nickname,
                                        thirdParty.openid,
                                        thirdParty.unionid
                                    ) { bindData ->
                                        // 成功提示
                                        ToastUtils.show(getString(
                                            R.string.E2
                                        ))
                                        // 保存 Token
                                        TokenManager.setToken(bindData.token)
                                        // 获取用户信息
                                        userViewModel.getUserInfo {
                                            // The caller receives the bind result, not the login
                                            // result, and only after getUserInfo has called back.
                                            onLoginSuccess.invoke(bindData)
                                            // Dismissing comes after the callback, so the caller
                                            // handles the result while the sheet is still
                                            // attached.
                                            dismiss()
                                        }
                                    }
                                })
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = canBind,
                            shape = RoundedCornerShape(50),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = if (canBind) PrimaryColor
                                else PrimaryColor.copy(alpha = 0.5f)
                            ),
                            contentPadding = PaddingValues(12.dp, 16.dp)
                        ) {
                            // The button label uses the same string resource as the success toast
                            // shown after bind.
                            Text(text = stringResource(id = R.string.E2))
                        }
                    }
                }

                // 打开时聚焦手机号输入框并展开底部弹窗
                LaunchedEffect(Unit) {
                    // Keyed on Unit, this runs once when the content first composes: it focuses
                    // the phone field, opens the keyboard and fully expands the sheet. It assumes
                    // the dialog is a BottomSheetDialog; otherwise the cast throws. The phone field
                    // lives in a LazyColumn item, composed at layout: one frame passes first.
                    withFrameNanos { }
                    // Focus is requested after the frame wait, once the LazyColumn item holding
                    // the phone field has been composed and the requester is attached.
                    focusRequester.requestFocus()
                    // Shown after focus so the keyboard opens for the phone field; the sheet is
                    // expanded next so the resized window does not leave it partly hidden.
                    keyboardController?.show()
                    (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
}
