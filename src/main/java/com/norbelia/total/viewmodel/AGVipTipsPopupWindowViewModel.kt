/*
 * Backs a popup that offers ways to unlock a feature. It fills the observable tabTitles list with
 * a VIP row and/or an integral row, loads the user's integral total into mIntegralTotal, and uses
 * mShowTriVip to decide whether a one-day trial offer appears. Each network method goes through
 * launchNetRequest and writes state or calls its callback only from the success handler. The two
 * VIP calls show the server message as a toast on error.
 */
package com.norbelia.total.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import ak.ToastUtils
import com.norbelia.total.bean.HuaweiOneDayVip
import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.bean.UnLockFunctionMode
import com.norbelia.total.bean.VipTableBean
import com.norbelia.total.bean.VipType
import com.norbelia.total.repository.AGIntegralRepository
import com.norbelia.total.repository.AGVipRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject
import xa.StringResources

class AGVipTipsPopupWindowViewModel @Inject constructor(
    val mRepository: AGIntegralRepository,
    val mVipRepository: AGVipRepository
) :
    BaseNetViewModel() {

    private val TAG = "AGWithdrawViewModel"

    /**
     * Compose snapshot list, so a UI reading it recomposes when initTabTitles clears and refills
     * it. When present, the VIP row comes before the integral row.
     */
    val tabTitles = mutableStateListOf<VipTableBean>()

    /**
     * Stays 0 until getIntegral succeeds, and the success handler is the only place it is written.
     */
    val mIntegralTotal: MutableState<Long> = mutableLongStateOf(0L)

    /**
     * Stays false until showTryOut finds that the free VIP has not been claimed.
     */
    val mShowTriVip = mutableStateOf(false)

    private fun addIntegralTable(
        integral: Int,
        context: Context
    ) {
        // A zero or negative integral adds no row, so in OnlyIntegral mode the list can end up
        // empty.
        if (integral > 0) {
            // Integral is divided by 1000: 250 becomes 0.25, while 5 becomes 0.005, which needs
            // the third decimal. String.format uses the default locale, so the decimal separator
            // may vary.
            val run: Double = integral.toDouble() / 1000
            // Larger amounts show two decimals, small ones three
            val money = if (integral > 10) {
                String.format("%.2f", run)
            } else {
                String.format("%.3f", run)
            }
            // The N2 template receives the integral count and the formatted money as its two
            // arguments.
            tabTitles.add(
                VipTableBean(
                    titleResId = StringResources.M2,
                    text = String.format(
                        context.getString(StringResources.N2),
                        integral.toString(),
                        money
                    ), buttonResId = StringResources.n4, type = VipType.INTEGRAL
                )
            )
        }
    }

    fun getIntegral() {
        launchNetRequest(
            block = {
                mRepository.integralRank()
            },
            success = { response: NetDataResponse<IntegralTotal> ->
                mIntegralTotal.value = response.data.total_fraction
            }
        )
    }

    fun getOneDayVipByTryOut(
        onSuccess: () -> Unit = {}
    ) {
        // onSuccess is passed only to the success handler, so a failed request shows the message
        // and never calls it.
        launchNetRequest(
            block = {
                mVipRepository.getOneDayVipByTryOut()
            },
            success = { response: NetResponse ->
                onSuccess()
            },
            error = { error: Int, msg: String ->
                ToastUtils.show(msg
                )
            }
        )
    }

    fun initTabTitles(
        context: Context,
        integral: Int,
        unLockFunctionMode: UnLockFunctionMode
    ) {
        // Clearing first keeps repeated calls from duplicating rows.
        tabTitles.clear()
        // OnlyIntegral mode skips the VIP row entirely.
        if (unLockFunctionMode == UnLockFunctionMode.OnlyIntegral) {
            addIntegralTable(integral, context)
            return
        }
        tabTitles.add(
            VipTableBean(
                titleResId = StringResources.D9,
                text = context.getString(StringResources.E9),
                buttonResId = StringResources.F9,
                type = VipType.VIP
            )
        )
        addIntegralTable(integral, context)
    }

    fun isGetOneDayVip(
        onSuccess: (huaweiOneDayVip: HuaweiOneDayVip?) -> Unit = {}
    ) {
        // Hands the response data to onSuccess, and on error shows msg without calling it.
        launchNetRequest(
            block = {
                mVipRepository.isGetOneDayVip()
            },
            success = { vip: NetDataResponse<HuaweiOneDayVip> ->
                onSuccess(vip.data)
            },
            error = { error: Int, msg: String ->
                ToastUtils.show(msg)
            }
        )
    }

    fun showTryOut() {
        isGetOneDayVip { huaweiOneDayVip: HuaweiOneDayVip? ->
            val has_claimed_free_vip = huaweiOneDayVip?.has_claimed_free_vip ?: 0
            // Only the exact value 1 means claimed, so 0 or any other value turns the trial offer
            // on.
            val b = has_claimed_free_vip != 1
            mShowTriVip.value = b
        }
    }

}
