/*
 * Loads weather for a live screen and exposes it as Compose state. Location permission is
 * requested through XXPermissions, and only when it is granted does getDailyWeather call the
 * repository. getDailyWeather writes the result into dailyWeather and moves isAllowPositionStatus
 * through start, success and failure states. initViewModel must run before the no-argument
 * initPermission, because that overload reads the stored activity. getDailyWeatherByPosition is
 * independent and answers only through its callbacks.
 */
package com.norbelia.total.viewmodel

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.norbelia.total.R
import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.bean.RefreshState
import com.norbelia.total.repository.AGWeatherRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import permission.PermissionInterceptor
import ak.ToastUtils
import com.norbelia.total.worker.WeatherWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AGLiveIndexViewModel @Inject constructor(val mRepository: AGWeatherRepository) :
    BaseNetViewModel() {

    /**
     * Stays null until the first successful getDailyWeather, and then holds the response's data
     * field, which may itself be null.
     */
    val dailyWeather = mutableStateOf<FreeWeather?>(null)

    val isAllowPositionStatus = mutableStateOf(RefreshState())


    private fun getDailyWeather() {
        // Set before the request starts, so observers see the first flag raised until the success
        // or error block lowers it.
        isAllowPositionStatus.value = RefreshState(true, false)

        launchNetRequest(
            requestBlock = {
                mRepository.getDailyWeather()
            },
            successBlock = {
                isAllowPositionStatus.value = RefreshState(false, true)
                this.dailyWeather.value = it.data
            },
            errBlock = { errorCode, errorMsg ->
                isAllowPositionStatus.value = RefreshState(false, false)
                ToastUtils.show(errorMsg)
            }
        )
    }

    /**
     * Unlike getDailyWeather, this touches neither isAllowPositionStatus nor dailyWeather. Results
     * reach the caller only through the callbacks, and onError gets just the message.
     */
    fun getDailyWeatherByPosition(
        latitude: String,
        longitude: String,
        onSuccess: (FreeWeather?) -> Unit,
        onError: (String) -> Unit,
    ) {
        launchNetRequest(
            requestBlock = {
                mRepository.getDailyWeatherByPosition(latitude, longitude)
            },
            successBlock = {
                onSuccess.invoke(it.data)
            },
            errBlock = { errorCode, errorMsg ->
                onError.invoke(errorMsg)
            }
        )
    }


    /**
     * The no-argument initPermission reads this with !!, so calling it before initViewModel throws
     * NullPointerException.
     */
    private var activity: Activity? = null

    /** Keeps the screen that asks for location, and schedules the daily weather notification. */
    fun initViewModel(activity: Activity) {
        this.activity = activity
        // The fixed name "weather" with KEEP means repeated calls, for example on each screen
        // creation, leave an existing schedule in place instead of restarting its one-day period.
        WorkManager.getInstance(activity).enqueueUniquePeriodicWork(
            "weather", ExistingPeriodicWorkPolicy.KEEP, PeriodicWorkRequestBuilder<WeatherWorker>(1, TimeUnit.DAYS).build()
        )
    }

    /** Asks for location on the screen given to initViewModel. */
    fun initPermission() = initPermission(activity!!)

    /**
     * 请求定位权限
     */
    fun initPermission(context: Context) {
        // Fine and coarse location are asked for together. allGranted is true only if both are
        // granted, so granting coarse alone still takes the else branch.
        XXPermissions.with(context)
            .permission(
                Permission.ACCESS_FINE_LOCATION,
                Permission.ACCESS_COARSE_LOCATION
            )
            .interceptor(
                PermissionInterceptor(
                    context.getString(R.string.q6),
                    context.getString(R.string.q6)
                )
            )
            .request { _, allGranted ->
                // 全部授予后才加载天气
                if (allGranted) {
                    getDailyWeather()
                } else {
                    // This is the same state getDailyWeather sets on error, so only the toast
                    // tells a denial apart from a failed request.
                    isAllowPositionStatus.value = RefreshState(false, false)
                    ToastUtils.show(R.string.y3)
                }
            }
    }

}
