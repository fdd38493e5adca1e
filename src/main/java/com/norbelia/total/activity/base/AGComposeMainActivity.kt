/*
 * Registers a user-info result launcher with a VIP callback and hands both to MainActivityHelper.
 * Back presses also go to that helper. On resume, dialogs are cleared when VipState reports VIP
 * and VipDialogUtils allows it. The callback has two paths: a VIP user gets VIP settings applied,
 * JustOneNet.initAll called and all dialogs closed. Otherwise a one-day VIP grant is requested,
 * and its completion applies the settings and closes the dialogs.
 */
package com.norbelia.total.activity.base

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.utils.AppSettings
import com.norbelia.total.utils.UserInfoLauncher
import com.norbelia.total.utils.VipDialogUtils
import com.kongzue.dialogx.interfaces.BaseDialog
import dagger.hilt.android.AndroidEntryPoint
import main.MainActivityHelper
import vip.VipState

@AndroidEntryPoint
open class AGComposeMainActivity : AGComposeMainBaseActivity() {
    // Declared before the launcher, which is registered with it
    private val vipCallback: (AGV2UserInfo) -> Unit = { info ->
        if (info.isVip()) {
            AppSettings.applyVip(this)
            JustOneNet.initAll()
            BaseDialog.cleanAll()
        } else {
            JustOneNet.giveUserOneDayVip(this) {
                AppSettings.applyVip(this)
                BaseDialog.cleanAll()
            }
        }
    }

    private val resultLauncher = UserInfoLauncher.register(this, vipCallback)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainActivityHelper.setup(this, resultLauncher, vipCallback)
        // This callback is created enabled, so it takes over the default back behaviour and leaves
        // the outcome to MainActivityHelper.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                MainActivityHelper.handleBackPressed(this@AGComposeMainActivity)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        val vip = VipState.isVip()
        if (vip && VipDialogUtils.shouldDismissDialogs()) {
            BaseDialog.cleanAll()
        }
    }

}
