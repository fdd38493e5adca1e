package com.norbelia.total.utils

import com.norbelia.total.bean.Goods
import kotlin.math.roundToLong

/** The points an exchange costs: the unit price of the chosen model (or the goods' lowest) times the quantity. */
object PriceCalculator {
    fun calculate(base: Float, goods: Goods, quantity: Int): Long = (base * quantity).roundToLong()
}
