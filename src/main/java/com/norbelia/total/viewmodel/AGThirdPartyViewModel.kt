/*
 * Handles third-party account binding, third-party or phone-token login, and one-key login for the
 * screens that use this ViewModel. Network work goes through launchNetRequest: each repository
 * call runs in the request block, and its result reaches the caller through a callback. Login
 * tokens are saved in TokenManager, and third-party data is broadcast on the default EventBus.
 * One-key login only works after initOneKeyLogin has created the helper and attached it to a
 * lifecycle, and onCleared drops that helper. isSupportOneKeyLogin is Compose state that the UI
 * can watch to decide whether to offer one-key login.
 */
package com.norbelia.total.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.bean.V2LoginData
import com.norbelia.total.repository.AGWechatRepository
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.FeatureFlags
import com.norbelia.total.utils.UMVerifyHelper
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject
import res.StringResources
import ak.ToastUtils

class AGThirdPartyViewModel @Inject constructor(val mRepository: AGWechatRepository) :
    BaseNetViewModel() {


    /**
     * 是否支持一键登录
     */
    var isSupportOneKeyLogin = mutableStateOf<Boolean>(false)

    /**
     * 一键登录辅助工具类
     */
    private var umVerifyHelper: UMVerifyHelper? = null

    /**
     * 绑定第三方账号
     * @param loginType 登录类型
     * @param imageUrl 头像地址
     * @param nickName 昵称
     * @param openid openid
     * @param unionid unionid
     */
    fun bind(
        loginType: String,
        imageUrl: String,
        nickName: String,
        openid: String,
        unionid: String,
        onBindSuccess: (V2LoginData) -> Unit
    ) {
        launchNetRequest(
            requestBlock = {
                mRepository.bind(
                    loginType,
                    imageUrl,
                    nickName,
                    openid,
                    unionid,
                )
            },
            successBlock = {
                it.data.apply {
                    // The returned data is changed in place so the caller's callback sees the
                    // loginType that was requested.
                    this.login.loginType = loginType
                }
                onBindSuccess(it.data)
            }
        )
    }

    /**
     * 启用一键登录
     * @param context 上下文
     * @param lifecycleOwner 生命周期拥有者
     */
    fun initOneKeyLogin(context: Context, lifecycleOwner: LifecycleOwner) {
        // If the helper is not configured, no helper is built, so later calls to showOneKeyLogin
        // show the "not initialized" toast.
        if (!UMVerifyHelper.isConfigured()) {
            AppLogger.info(
                TAG,
                "友盟U-Verify 一键登录尚未配置,请去 https://ai.login.umeng.com/apps/list 进行配置"
            )
            isSupportOneKeyLogin.value = false
            return
        }
        // Supported unless the helper reports otherwise while it is built or afterwards.
        isSupportOneKeyLogin.value = true
        // The onNotSupported callback can set the flag back to false after it was set to true
        // above.
        umVerifyHelper = UMVerifyHelper.builder(context)
            .onNotSupported {
                isSupportOneKeyLogin.value = false
            }
            .build()
        // The not-null assertion is safe only because the helper was assigned on the line above.
        // Registering it as an observer ties it to the owner's lifecycle events.
        lifecycleOwner.lifecycle.addObserver(umVerifyHelper!!)
    }

    /**
     * 根据微信code 查询账号信息 或 登录
     * @param loginType 登录类型
     * @param weChatCode 微信code
     * @param qqOpenId qq openid
     * @param qqAccessToken qq accessToken
     * @param qqAppId qq appId
     * @param phoneToken 手机号token
     */
    fun loginOrGetInfo(
        activity: AGBaseActivity,
        loginType: String,
        weChatCode: String = "",
        qqOpenId: String = "",
        qqAccessToken: String = "",
        qqAppId: String = "",
        phoneToken: String = "",
        onLoginSuccess: (Any?) -> Unit
    ) {
        // Both the success block and the error block dismiss this loading indicator.
        activity.showLoading()

        launchNetRequest(
            requestBlock = {
                mRepository.loginOrGetInfo(
                    loginType,
                    weChatCode,
                    qqOpenId,
                    qqAccessToken,
                    qqAppId,
                    phoneToken,
                    FeatureFlags.getFlags()
                )
            },
            successBlock = {
                activity.dismissLoading()
                val data = it.data
                AppLogger.error(TAG, "data:" + data)
                if (data.token != null) {
                    // The token is stored before the callback runs, so the callback can already
                    // read it from TokenManager. The token check and the thirdParty check are
                    // separate: if both are set, both branches run, and if neither is set, only
                    // the loading indicator is dismissed.
                    TokenManager.setToken(data.token)
                    onLoginSuccess.invoke(data.token)
                }
                if (data.thirdParty != null) {
                    EventBus.getDefault().post(data.thirdParty)
                    // Only the "wechat" login type closes the activity; other types stay open
                    // after the event is posted.
                    if (data.thirdParty.loginType == "wechat") {
                        activity.finish()
                    }
                }
            },
            errBlock = { _, msg ->
                activity.dismissLoading()
                ToastUtils.show(msg)
            }
        )
    }

    override fun onCleared() {
        super.onCleared()
        // After this reference is cleared, showOneKeyLogin takes its fallback branch.
        umVerifyHelper = null
    }

    fun showOneKeyLogin(
        activity: AGBaseActivity,
        onLoginSuccess: (Any?) -> Unit,
    ) {
        // The fallback toast is shown when the helper is null, or when getLoginToken itself
        // returns null.
        umVerifyHelper?.getLoginToken(
            context = activity,
            onSuccess = {
                onLoginSuccess.invoke(it.token)
            },
            onError = { e ->
                AppLogger.error(TAG, "一键登录失败: [${e.message}]")
                ToastUtils.show(activity.getString(StringResources.oneKeyLoginFailed))
            },
            onCancel = {
                AppLogger.info(TAG, "用户取消一键登录")
            }
        ) ?: run {
            ToastUtils.show("一键登录组件未初始化")
        }
    }

}
