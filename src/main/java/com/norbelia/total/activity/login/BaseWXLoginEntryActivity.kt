/*
 * Receives the result of a WeChat SDK authorization request and turns a successful one into a
 * login in the app. onCreate and onNewIntent each pass the current intent to the IWXAPI, which
 * calls back onReq or onResp on this activity. onResp exchanges the returned auth code through
 * thirdPartyViewModel, then refreshes user info through userViewModel before finishing. When no
 * app id is configured, api is never created, so onNewIntent checks that it is initialized first.
 */
package com.norbelia.total.activity.login

import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels

import config.WxConfig

import com.norbelia.total.utils.AppLogger
import com.norbelia.total.viewmodel.AGThirdPartyViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
open class BaseWXLoginEntryActivity : com.norbelia.total.activity.base.AGBaseActivity(), IWXAPIEventHandler {
    private val logTag: String = "WXEntryActivity"

    /**
     * Assigned only in onCreate, and only when an app id exists; onNewIntent guards its use with
     * ::api.isInitialized.
     */
    lateinit var api: IWXAPI

    val thirdPartyViewModel: AGThirdPartyViewModel by viewModels()
    val userViewModel: AGUserViewModel by viewModels()

    /**
     * Sent as the login type with the code in every loginOrGetInfo call.
     */
    private val loginType = "wechat"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appId = WxConfig.appId()
        // With a null or empty id the activity stays open without handling the intent, and api
        // stays uninitialized.
        if (appId.isNullOrEmpty()) {
            return
        }

        api = WXAPIFactory.createWXAPI(this, appId)

        api.handleIntent(intent, this)
        AppLogger.debug(logTag, "onCreate")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent see this delivery rather than the one that started
        // the activity.
        setIntent(intent)

        if (::api.isInitialized) {
            api.handleIntent(intent, this)
        }

    }

    override fun onReq(baseReq: BaseReq) {
        AppLogger.debug(logTag, "baseReq $baseReq")

    }

    override fun onResp(baseResp: BaseResp) {
        AppLogger.debug(logTag, "onResp")
        val resType = baseResp.type
        AppLogger.debug(logTag, " resType $resType")

        // Only auth responses are acted on; any other response type is logged and ignored.
        if (resType == ConstantsAPI.COMMAND_SENDAUTH) {
            val sendResp = baseResp as SendAuth.Resp
            AppLogger.debug(logTag, "sendResp.errCode " + sendResp.errCode)
            // On any other error code, including a user cancel, nothing runs and the activity is
            // not finished here.
            if (sendResp.errCode == BaseResp.ErrCode.ERR_OK) {
                val code = sendResp.code

                val sendAuth = SendAuth.Resp(intent.extras)

                // The token passed to the callback is not used; finish runs only after the
                // getUserInfo callback, so the activity stays open until both the login and the
                // user refresh complete.
                thirdPartyViewModel.loginOrGetInfo(this, loginType, code!!) { token ->
                    userViewModel.getUserInfo {
                        finish()
                    }
                }
            }
        }
    }
}
