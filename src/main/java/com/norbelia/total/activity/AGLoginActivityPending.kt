package com.norbelia.total.activity

import com.norbelia.total.activity.base.AGBaseActivity

/**
 * Holds the place of AGLoginActivity (AGLoginActivity.kt, area "account", still out of the build)
 * so that TokenInterceptor compiles; the account area deletes this file when it joins the screen.
 */
class AGLoginActivity : AGBaseActivity()
