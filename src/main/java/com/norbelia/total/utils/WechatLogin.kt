package com.norbelia.total.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import ak.ToastUtils
import com.norbelia.total.R
import com.norbelia.total.bean.ThirdParty
import com.norbelia.total.bean.V2LoginData
import com.norbelia.total.bottomsheet.AGBindBottomSheetDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.WxConfig
import kotlinx.coroutines.launch

/** WeChat sign-in: asks the WeChat app for an auth code (answered in WXEntryActivity), binds a phone. */
object WechatLogin {
    fun login(context: Context) {
        val appId = WxConfig.appId() ?: return ToastUtils.show(R.string.wx_not_installed)
        val api = WXAPIFactory.createWXAPI(context, appId, true)
        if (!api.isWXAppInstalled) return ToastUtils.show(R.string.wx_not_installed)
        api.registerApp(appId)
        api.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo"; state = "login" })
    }

    /** Asks for the phone to bind [thirdParty] to; [onDone] gets the login once bound. */
    fun bindPhone(activity: FragmentActivity, thirdParty: ThirdParty, onDone: (V2LoginData) -> Unit) {
        // The answer comes while WeChat (or QQ) covers the screen: the sheet opens once it is back.
        activity.lifecycleScope.launch {
            activity.withResumed { AGBindBottomSheetDialog(thirdParty, onDone).show(activity.supportFragmentManager, "bind_phone") }
        }
    }
}
