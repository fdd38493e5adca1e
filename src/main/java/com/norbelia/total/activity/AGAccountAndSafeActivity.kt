/*
 * Shows the account and security screen by passing both activity-scoped view models, and the
 * activity as context, into AccountAndSafeContent.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.AccountAndSafeViewModel
import pages.AccountAndSafeContent

/**
 * 账号与安全页面
 */
class AGAccountAndSafeActivity:com.norbelia.total.activity.base.AGBaseActivity() {

    val userViewModel: AGUserViewModel by viewModels()
    /**
     * viewModels() creates this lazily, on first access during the first composition.
     */
    val accountAndSafeViewModel: AccountAndSafeViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AccountAndSafeContent(
                viewModel = accountAndSafeViewModel,
                userViewModel = userViewModel,
                context = this,
            )
        }
    }
}
