package com.norbelia.total.viewmodel

import android.app.Activity
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.repository.AGIntegralRepository
import com.norbelia.total.repository.AGWithdrawRepository
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import ak.ToastUtils
import javax.inject.Inject

/** The withdraw screen: whether a user is signed in, the points balance, and the withdrawal request. */
class AGWithdrawViewModel @Inject constructor(
    private val integralRepository: AGIntegralRepository,
    private val withdrawRepository: AGWithdrawRepository,
) : BaseNetViewModel() {

    val isLogin = mutableStateOf(AccountManager.isLogin())
    val total = mutableLongStateOf(0)

    /** Reloads the login state and, when signed in, the balance (with the activity's loading dialog). */
    fun refresh(activity: Activity) {
        isLogin.value = AccountManager.isLogin()
        if (!isLogin.value) return
        val loading = activity as? AGBaseActivity
        loading?.showLoading()
        launchNetRequest(
            { integralRepository.integralRank() },
            { loading?.dismissLoading(); total.longValue = it.data.total_fraction },
            { _, msg -> loading?.dismissLoading(); onNetRequestErr(msg) },
        )
    }

    /** Asks to withdraw [amount] points: refused here when it is not positive or above the balance. */
    fun withdraw(activity: Activity, amount: Long) {
        when {
            amount <= 0 -> ToastUtils.show(R.string.withdraw_amount_invalid)
            amount > total.longValue -> ToastUtils.show(R.string.withdraw_over_balance)
            else -> launchNetRequest({ withdrawRepository.withdraw(amount) }, {
                ToastUtils.show(R.string.withdraw_submitted)
                refresh(activity)
            })
        }
    }
}
