package com.norbelia.total.activity.receipt

import com.norbelia.total.activity.base.AGBaseActivity

/** Holds the place of the address list, which the shop area joins. */
class ReceiptListActivity : AGBaseActivity()
