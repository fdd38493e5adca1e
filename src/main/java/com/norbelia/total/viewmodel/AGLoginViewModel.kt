/*
 * Drives a login screen's state and actions: sign-in and phone binding go through the repository,
 * and country area codes come from bundled assets and a picker dialog. The observable fields
 * mIsLogin and areaCode hold the screen state. mIsLogin is set from AccountManager at
 * construction, after each successful SMS or password login, and from any callback registered in
 * LoginCallbackRegistry. That registration is paired with its removal in onCleared. Network calls
 * go through launchNetRequest, and each error goes either to a caller-supplied handler or to the
 * base class's onNetRequestErr.
 */
package com.norbelia.total.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import countrypicker.CountryPickerDialog
import countrypicker.OnCountryPickListener
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.ListMobileCountry
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.bean.MobileCountry
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.bean.V2LoginData
import com.norbelia.total.country.CountryCode
import com.norbelia.total.repository.AGBottomRepository
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.utils.AssetReader
import com.norbelia.total.utils.GsonProvider
import com.norbelia.total.utils.LoginCallbackRegistry
import com.norbelia.total.utils.WechatLogin
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import org.json.JSONException

class AGLoginViewModel @Inject constructor(
    val mRepository: AGBottomRepository,
) : BaseNetViewModel() {

    /**
     * Starts from the stored account state, so a screen built for an existing session shows as
     * logged in at once.
     */
    val mIsLogin = mutableStateOf(AccountManager.isLogin())

    // 区号
    val areaCode = mutableStateOf("86")

    /**
     * Held in a field so that onCleared can unregister the same instance that init registered.
     */
    private val globalLoginCallback: LoginCallback = object : LoginCallback {
        override fun onSuccess(userInfo: AGV2UserInfo) {
            updateLoginState(true)
        }

        override fun onFailure(status: LoginFailedStatus) {
            // Re-reads the stored state instead of forcing false, so a failed attempt reported
            // here does not mark an existing session as logged out.
            updateLoginState(AccountManager.isLogin())
        }
    }

    init {
        updateLoginState(AccountManager.isLogin())
        // Every instance registers once here; without the matching removal in onCleared, the
        // registry would keep a reference to a cleared view model.
        LoginCallbackRegistry.addCallback(globalLoginCallback)
    }

    /**
     * 倒计时
     */
    fun countDownCoroutines(
        total: Int,
        onTick: (Int) -> Unit,
        onStart: (() -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ) = flow {
        // Emits total + 1 values with a one-second wait after each one, including the last. For
        // total = 3 this gives ticks 3, 2, 1, 0, and onFinish runs about 4 seconds after the
        // start. A negative total emits nothing and finishes at once.
        for (i in total downTo 0) {
            emit(i)
            delay(1000)
        }
    }.flowOn(Dispatchers.IO)
        .onStart {
            onStart?.invoke()
        }
        .onCompletion {
            // onCompletion also runs when the countdown is cancelled or viewModelScope ends, so
            // onFinish does not mean that zero was reached.
            onFinish?.invoke()
        }
        .onEach { onTick.invoke(it) }
        .launchIn(viewModelScope)

    /**
     * 初始化国家区号数据
     */
    fun initCountry(context: Context) {
        try {
            CountryCode.load(context)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun getMobileCountryList(context: Context): ArrayList<MobileCountry> {
        var countries: ArrayList<MobileCountry> = ArrayList()
        val countryJson = AssetReader.readAsset(context, "local_country_00.json")
        // A missing or empty asset yields an empty list rather than an error.
        if (!countryJson.isNullOrEmpty()) {
            val mobileCountries =
                GsonProvider.gson.fromJson(
                    countryJson,
                    ListMobileCountry::class.java
                )
            countries = mobileCountries.list
        }
        return countries
    }

    /**
     * 释放资源
     */
    fun releaseCountry() {
        CountryCode.release()
    }

    /**
     * 获取验证码
     */
    fun getSms(phone: String, areaCode: String, channel: String, onSuccess: () -> Unit) {
        launchNetRequest({
            mRepository.getSms(phone, areaCode, channel)
        }, {
            onSuccess()
        })
    }

    /**
     * 短信登录
     */
    fun login(
        phone: String,
        code: String,
        areaCode: String,
        onSuccess: () -> Unit,
        onError: ((code: Int, message: String) -> Unit)? = null,
    ) {
        launchNetRequest({
            mRepository.login(phone, code, areaCode)
        }, { response: NetDataResponse<V2LoginData> ->
            TokenManager.setToken(response.data.token)
            updateLoginState(true)
            onSuccess()
        }, { errCode, errMsg ->
            // 若外部传入了错误回调，则交给外部处理
            if (onError != null) {
                onError(errCode, errMsg)
            } else {
                onNetRequestErr(errCode, errMsg)
            }
        })
    }

    /**
     * 密码登录
     */
    fun loginByPwd(
        phone: String,
        pass: String,
        areaCode: String,
        onSuccess: () -> Unit,
        onError: ((code: Int, message: String) -> Unit)? = null,
    ) {
        launchNetRequest({
            mRepository.loginByPwd(phone, pass, areaCode)
        }, { response: NetDataResponse<V2LoginData> ->
            TokenManager.setToken(response.data.token)
            updateLoginState(true)
            onSuccess()
        }, { errCode, errMsg ->
            if (onError != null) {
                onError(errCode, errMsg)
            } else {
                onNetRequestErr(errCode, errMsg)
            }
        })
    }

    /**
     * 绑定手机号
     */
    fun bindPhone(
        phone: String,
        code: String,
        areaCode: String,
        onSuccess: () -> Unit,
        onError: ((code: Int, message: String) -> Unit)? = null,
    ) {
        launchNetRequest({
            mRepository.bindPhone(phone, code, areaCode)
        }, { _: NetResponse ->
            onSuccess()
        }, { errCode, errMsg ->
            if (onError != null) {
                onError(errCode, errMsg)
            } else {
                onNetRequestErr(errCode, errMsg)
            }
        })
    }

    /**
     * 微信登录
     */
    fun loginWechat(context: Context) {
        WechatLogin.login(context)
    }

    /**
     * 国家区号选择
     */
    fun pickAreaCode(activity: FragmentActivity) {
        val pickerDialog = CountryPickerDialog.newInstance(object : OnCountryPickListener {
            override fun onPick(country: CountryCode) {
                // Code 0 is skipped, which leaves the previous area code in place.
                if (country.code!=0){
                    areaCode.value = country.code.toString()
                }
            }
        })
        pickerDialog.show(activity.supportFragmentManager, "country")
    }

    override fun onCleared() {
        super.onCleared()
        LoginCallbackRegistry.removeCallback(globalLoginCallback)
    }

    /**
     * For callers that change the account outside this class, such as a logout, so that mIsLogin
     * can catch up.
     */
    fun refreshLoginState() {
        updateLoginState(AccountManager.isLogin())
    }

    fun updateLoginState(loggedIn: Boolean) {
        mIsLogin.value = loggedIn
    }
}
