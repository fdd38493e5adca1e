package com.norbelia.total.viewmodel

import ak.ToastUtils
import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import com.norbelia.total.bean.CurrencyRates
import com.norbelia.total.bean.RefreshState
import com.norbelia.total.interfacee.net.AGCurrencyApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import java.util.Currency
import javax.inject.Inject

/** The exchange rates, the two currencies chosen and the amount typed. */
class AGCurrencyViewModel @Inject constructor(private val api: AGCurrencyApi) : BaseNetViewModel() {
    val rates = mutableStateOf(CurrencyRates())
    val state = mutableStateOf(RefreshState())
    val from = mutableStateOf("")
    val to = mutableStateOf("")
    val amount = mutableStateOf("1")

    /** Loads the rates against the currency of the screen's locale, which is converted from at first. */
    fun getData(activity: Activity) {
        val local = runCatching { Currency.getInstance(activity.resources.configuration.locales[0]).currencyCode }
            .getOrDefault("USD")
        state.value = RefreshState(true, false)
        launchNetRequest({ api.rates(local) }, {
            state.value = RefreshState(false, true)
            rates.value = it.data
            if (from.value.isEmpty()) {
                from.value = it.data.base
                to.value = it.data.rates.keys.firstOrNull { code -> code != it.data.base } ?: it.data.base
            }
        }, { _, message ->
            state.value = RefreshState(false, false)
            ToastUtils.show(message)
        })
    }

    /** The amount in [to], or null when the amount is not a number or a rate is unknown. */
    fun converted(): Double? {
        val value = amount.value.trim().toDoubleOrNull() ?: return null
        val fromRate = rates.value.rates[from.value] ?: return null
        val toRate = rates.value.rates[to.value] ?: return null
        return value / fromRate * toRate
    }

    fun swap() {
        val code = from.value
        from.value = to.value
        to.value = code
    }
}
