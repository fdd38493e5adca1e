/*
 * Lets a signed-in user trade points for one of four VIP plans. The plan prices come from the
 * cached admin params, or, if none are cached, from a network fetch that also fills the cache.
 * Each radio button then shows its price in points. The user's balance is observed from the user
 * view model and refreshed on start and after each successful exchange.
 */
package com.norbelia.total.activity.integral

import ak.ToastUtils
import android.os.Bundle
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.utils.AdminParamsCache
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.AGVIpViewModel
import com.norbelia.total.viewmodel.AGViewModel

/**
 * Exchange points for VIP: each plan costs its price in points (POINTS_PER_YUAN per yuan of the
 * admin params' price); the backend checks the balance, spends it and makes the user VIP.
 */
class ExchangeVipActivity : AGBaseActivity() {
    private val vipViewModel: AGVIpViewModel by viewModels()
    private val userViewModel: AGUserViewModel by viewModels()
    private val agViewModel: AGViewModel by viewModels()
    /**
     * The radio buttons are listed in plan order. A button's index plus one is the plan id sent to
     * the backend, so the 1-month, 3-month, 12-month and permanent plans are ids 1 to 4.
     */
    private val plans = listOf(R.id.rbExchangeMonth1, R.id.rbExchangeMonth3, R.id.rbExchangeMonth12, R.id.rbExchangePermanent)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_vip)
        AdminParamsCache.getAdminParams()?.let(::showPlans)
            ?: agViewModel.getNetWorkParams({ AdminParamsCache.saveAdminParams(it); showPlans(it) }, { ToastUtils.show(it) })
        val group = findViewById<RadioGroup>(R.id.rgExchangePlan)!!
        group.check(R.id.rbExchangeMonth1)
        userViewModel.userLiveData.observe(this) { user ->
            findViewById<TextView>(R.id.tvExchangePoints)!!.text = getString(R.string.vip_exchange_points, user?.points ?: 0L)
        }
        findViewById<TextView>(R.id.tvExchangeConfirm)!!.setOnClickListener {
            if (!AccountManager.isLogin()) return@setOnClickListener ToastUtils.show(R.string.login_failed)
            // Example: with the 3-month button checked, indexOf gives 1 and the plan id is 2.
            val planId = plans.indexOf(group.checkedRadioButtonId) + 1
            vipViewModel.exchangeVip(planId.toString(), {
                ToastUtils.show(R.string.vip_exchange_success)
                userViewModel.getUserInfo()
            }, { ToastUtils.show(it) })
        }
        userViewModel.getUserInfo()
    }

    private fun showPlans(params: AdminParams) {
        val prices = listOf(params.month_price_1, params.month_price_3, params.month_price_12, params.permanent_price)
        val names = listOf(R.string.vip_month_1, R.string.vip_month_3, R.string.vip_month_12, R.string.vip_permanent)
        // Example: a price of 12.5 yuan times POINTS_PER_YUAN gives 12500.0, shown as 12500
        // points; toLong drops any fraction.
        plans.forEachIndexed { i, id ->
            findViewById<TextView>(id)!!.text = getString(R.string.vip_exchange_plan, getString(names[i]), (prices[i] * POINTS_PER_YUAN).toLong())
        }
    }

    companion object {
        const val POINTS_PER_YUAN = 1000
    }
}
