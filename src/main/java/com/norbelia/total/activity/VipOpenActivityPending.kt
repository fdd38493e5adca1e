package com.norbelia.total.activity

import com.norbelia.total.activity.base.AGBaseActivity

/**
 * Holds the place of VipOpenActivity (VipOpenActivity.kt, area "vip", still out of the build) so that
 * IntegralActivity compiles; the vip area deletes this file when it joins the screen.
 */
class VipOpenActivity : AGBaseActivity()
