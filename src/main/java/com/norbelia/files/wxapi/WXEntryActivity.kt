package com.norbelia.files.wxapi

import com.norbelia.total.activity.login.BaseWXLoginEntryActivity

/** The screen the WeChat app answers a login to: <package>.wxapi.WXEntryActivity. */
class WXEntryActivity : BaseWXLoginEntryActivity()
