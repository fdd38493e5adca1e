package com.norbelia.total.activity.integral

import com.norbelia.total.activity.base.AGBaseActivity

/** Holds the place of the VIP exchange screen, which the vip area joins. */
class ExchangeVipActivity : AGBaseActivity()
