package com.norbelia.total.viewmodel

import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

/** The points of the signed-in user (area points); AGLoginActivity only declares it. */
class AGIntegralViewModel @Inject constructor() : BaseNetViewModel()
