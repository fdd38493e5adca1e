package com.norbelia.total.activity.order

import com.norbelia.total.activity.base.AGBaseActivity

/**
 * Holds the place of AGOrderListActivity (AGOrderListActivity.kt, area "shop", still out of the
 * build) so that IntegralSystemActivity compiles; the shop area deletes this file when it joins it.
 */
class AGOrderListActivity : AGBaseActivity()
