package com.norbelia.total.bean

/** How much of each currency one unit of the base buys. */
data class CurrencyRates(val base: String = "", val rates: Map<String, Double> = emptyMap())
