/*
 * Shows a full-screen Compose login panel and hands the signed-in user back to the calling screen.
 * The user view model's LiveData is observed, and a non-null user is put into the result intent
 * with RESULT_OK before the activity finishes. Main-thread subscriber methods can also finish it,
 * refresh the user after sign-out, or start WeChat phone binding. Activity results are passed on
 * to the Tencent SDK.
 */
package com.norbelia.total.activity

import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels

import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.bean.SignOut
import com.norbelia.total.bean.ThirdParty
import com.norbelia.total.bean.V2LoginData
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.WechatLogin
import com.norbelia.total.viewmodel.AGIntegralViewModel
import com.norbelia.total.viewmodel.AGThirdPartyViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import com.tencent.tauth.Tencent

import login.AGLoginPanelContent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AGLoginActivity : com.norbelia.total.activity.base.AGBaseActivity() {


    val userViewModel: AGUserViewModel by viewModels()
    val integralViewModel: AGIntegralViewModel by viewModels()
    val thirdPartyViewModel: AGThirdPartyViewModel by viewModels()
    private val tag: String = "AGLoginActivity"

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar
        = ActionBarAndStatusBar.FullScreen

    private fun initData() {

        userViewModel.userLiveData.observe(this) { userInfo: AGV2UserInfo? ->
            AppLogger.debug(tag, "AGLoginActivity initData $userInfo")
            // A null user means nobody is logged in yet, so the screen stays open.
            userInfo ?: return@observe
            returnUserInfoAndFinish(userInfo)
        }
        // The fetched user arrives through the observer above, not as a return value.
        userViewModel.getUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginAndFinish(e: AGV2UserInfo) {
        returnUserInfoAndFinish(e)
    }

    fun returnUserInfoAndFinish(e: AGV2UserInfo) {
        val intent = Intent()
        // The caller reads the user from the "user_info" extra.
        intent.putExtra("user_info", e)
        setResult(android.app.Activity.RESULT_OK, intent)
        this.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignOut(e: SignOut) {
        // Refetches the user so the observer sees the state after sign-out.
        userViewModel.refreshUserInfo()
    }

    override fun onStart() {
        super.onStart()
        initData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatNeedBindPhone(e: ThirdParty) {
        AppLogger.debug(tag, "onWechatNeedBindPhone $e")
        WechatLogin.bindPhone(this, e) {
            // Finishes without calling setResult, so the caller gets RESULT_CANCELED unless a
            // result was set earlier.
            finishAfterLogin(it)
        }
    }

    private fun finishAfterLogin(v2LoginData: V2LoginData) {
        this.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.debug(tag, "onActivityResult requestCode:$requestCode resultCode:$resultCode data:$data")
        // The Tencent SDK gets every result here, with a null listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, null)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            thirdPartyViewModel.AGLoginPanelContent(this) {
                // After the panel's callback, the user is refetched, and the observer finishes the
                // activity once a user exists.
                userViewModel.getUserInfo()

            }
        }
        initData()
    }
}
