/*
 * Hosts the Compose cash-withdrawal screen backed by an activity-scoped view model. onCreate sets
 * up the status bar, sets WithDrawScreen as content and then asks the view model to refresh. The
 * screen receives the login callback's method references, so a login finished inside the UI
 * reports back here and a success triggers another refresh.
 */
package com.norbelia.total.activity.integral

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import ak.ToastUtils
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.LoginHelper
import com.norbelia.total.utils.StatusBarHelper
import com.norbelia.total.viewmodel.AGWithdrawViewModel
import res.StringResources
import screens.WithDrawScreen

/**
 * 功能描述: 现金提款
 */
class WithDrawActivity : AGBaseActivity() {

    /**
     * Scoped by viewModels() to this activity, so the same instance survives configuration changes
     * even though onCreate runs again.
     */
    private val viewModel: AGWithdrawViewModel by viewModels ()

    /**
     * Built during construction; its success path reloads data and its failure path only toasts.
     */
    private val loginCallback = LoginHelper.createLoginCallback(
        activity = this,
        onSuccess = ::onLoginSuccess,
        onFailure = ::onLoginFailure,
    )

    private fun refreshData() {
        viewModel.refresh(this)
    }

    private fun onLoginSuccess(userInfo: AGV2UserInfo) {
        refreshData()
    }

    private fun onLoginFailure(status: LoginFailedStatus) {
        ToastUtils.show(StringResources.loginFailed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setup(this)
        setContent {

            WithDrawScreen(
                activity = this,
                viewModel = viewModel,
                loginSuccess = loginCallback::onSuccess,
                loginFailure = loginCallback::onFailure
            )
        }
        // Runs on every onCreate, including recreation, so a retained view model is refreshed
        // again.
        refreshData()
    }
}
