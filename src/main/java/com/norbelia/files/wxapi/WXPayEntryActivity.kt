package com.norbelia.files.wxapi

import com.norbelia.total.activity.pay.BaseWXPayActivity

/** Where the WeChat SDK delivers pay answers (<applicationId>.wxapi.WXPayEntryActivity). */
class WXPayEntryActivity : BaseWXPayActivity()
