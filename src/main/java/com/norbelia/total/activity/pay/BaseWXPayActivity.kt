/*
 * Receives the WeChat SDK payment result and reports it to the user. onCreate calls initWxApi,
 * which creates the IWXAPI and passes it the launching intent; onNewIntent passes later intents
 * the same way once api exists. The SDK then calls onResp, which shows a toast chosen by error
 * code for pay responses and finishes the activity. On success it first refreshes user info.
 */
package com.norbelia.total.activity.pay

import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels

import config.WxConfig

import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.AGVIpViewModel
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import dagger.hilt.android.AndroidEntryPoint

import ak.ToastUtils

@AndroidEntryPoint
open class BaseWXPayActivity : AGBaseActivity(), IWXAPIEventHandler {
    private val vipViewModel: AGVIpViewModel by viewModels()
    val userViewModel: AGUserViewModel by viewModels()

    private val logTag: String = "AGWXPayEntryActivity"
    /**
     * Assigned in initWxApi only when WxConfig returns a non-empty app id.
     */
    lateinit var api: IWXAPI
    private fun initWxApi() {
        val appId = WxConfig.appId()
        // Returning here leaves the intent unhandled and api uninitialized, and the userLiveData
        // observer below is never registered.
        if (appId.isNullOrEmpty()) {
            return
        }

        api = WXAPIFactory.createWXAPI(this, appId)

        api.handleIntent(intent, this)
        userViewModel.userLiveData.observe(this) {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWxApi()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps intent pointing at the latest delivery before it is handed to the SDK.
        setIntent(intent)

        if (::api.isInitialized) {
            api.handleIntent(intent, this)
        }

    }

    override fun onReq(baseReq: BaseReq) {
        AppLogger.debug(logTag, "baseReq $baseReq")

    }

    override fun onResp(baseResp: BaseResp) {
        // The cast runs before the type check below, so every response that reaches onResp must be
        // a PayResp.
        val resp = baseResp as PayResp
        val resType = baseResp.type
        AppLogger.debug(logTag, " resType $resType")

        if (resType == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // extData is logged as the order id, next to prepayId and returnKey; none of them
            // affect the outcome.
            val orderId = resp.extData
            AppLogger.debug(logTag, "order_id $orderId")
            AppLogger.debug(logTag, "order_id prepayId ${resp.prepayId}")
            AppLogger.debug(logTag, "order_id returnKey ${resp.returnKey}")

            when (baseResp.errCode) {
                // The toast and finish wait for the getUserInfo callback, so the user data is
                // refreshed before the activity closes.
                BaseResp.ErrCode.ERR_OK -> {
                    userViewModel.getUserInfo {
                        ToastUtils.show(R.string.pay_success)
                        finish()
                    }
                }

                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    ToastUtils.show(R.string.pay_cancelled)
                    finish()
                }

                BaseResp.ErrCode.ERR_COMM -> {
                    ToastUtils.show(R.string.pay_failed)
                    finish()
                }

                else -> {
                    finish()
                }
            }
        }

    }
}
