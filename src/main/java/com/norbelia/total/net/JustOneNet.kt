/*
 * Starts background network calls and keeps local caches in step with them: admin network params,
 * the signed-in user's profile and the package mapping. Each call goes through
 * RequestRunner.request with the API call and a success callback, and that callback writes the
 * response data into AdminParamsCache, AccountManager or PackageMappingStore. initAll runs all
 * three in sequence. logV2 instead sends a log map with its own coroutine.
 */
package com.norbelia.total.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.norbelia.total.net.api.BaseApi
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.utils.AdminParamsCache
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.PackageMappingStore
import com.norbelia.total.utils.RequestRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import xa.LoginState

object JustOneNet {

    private const val TAG = "JustOneNet"


    fun initAll() {
        initNetWorkParams()
        initUserInfo()
        // The mapping is fetched only when nothing is stored or the stored app_key is null or
        // empty, so a saved non-empty key skips the request.
        if (PackageMappingStore.load()?.app_key.isNullOrEmpty()) {
            initPackageMapping()
        }
    }

    fun initNetWorkParams() {
        val agAPi = BaseApi.AGAPi
        RequestRunner.request(
            { agAPi.netWorkParams() },
            onSuccess = { response ->
                AppLogger.info(TAG, " initNetWorkParams success ${response.data}")
                AdminParamsCache.saveAdminParams(response.data)
            }
        )
    }

    /**
     * App 扩展映射信息
     */
    fun initPackageMapping() {
        val agAPi = BaseApi.AGAPi
        RequestRunner.request(
            { agAPi.packageMapping() },
            onSuccess = { response ->
                PackageMappingStore.save(response.data)
            }
        )
    }

    fun initUserInfo(onSuccess: () -> Unit = {}) {

        // Returns without a request when logged out, and the refresh below runs only if
        // AccountManager already holds user info; onSuccess fires only after the new data is
        // saved.
        if (!LoginState.isLogin()) {
            return
        }
        val userApi = BaseApi.v2UserAPi
        if (AccountManager.hasUserInfo()) {
            RequestRunner.request(
                { userApi.userInfo() },
                onSuccess = { response ->
                    AccountManager.save(response.data)
                    // 通知外部
                    onSuccess()
                }
            )
        }
    }


    /**
     * Claims the one-day VIP trial for the signed-in user; [onDone] runs on the main thread only
     * when the backend grants it (a refusal is only logged).
     */
    fun giveUserOneDayVip(context: Context, onDone: () -> Unit) {
        RequestRunner.request(
            { BaseApi.vipApi.getOneDayVipByTryOut() },
            onSuccess = { Handler(Looper.getMainLooper()).post(onDone) }
        )
    }

    fun logV2(hm: HashMap<String, Any>) {
        val logApi = BaseApi.logApi
        // GlobalScope on the IO dispatcher ties the send to no lifecycle; exceptions are caught
        // and logged, never passed to the caller.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                logApi.log(hm)
                AppLogger.debug(TAG, "Crash log sent successfully")
            } catch (e: Exception) {
                AppLogger.error(TAG, "Error sending crash log", e)
            }
        }
    }

}
