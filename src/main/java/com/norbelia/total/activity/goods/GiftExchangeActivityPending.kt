package com.norbelia.total.activity.goods

import com.norbelia.total.activity.base.AGBaseActivity

/**
 * Holds the place of GiftExchangeActivity (GiftExchangeActivity.kt, area "shop", still out of the
 * build) so that the points screens compile; the shop area deletes this file when it joins the screen.
 */
class GiftExchangeActivity : AGBaseActivity()
