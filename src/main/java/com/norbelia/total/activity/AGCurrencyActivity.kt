/*
 * Shows the currency page inside the app scaffold. It asks the view model to load its data before
 * the Compose content is set.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.viewmodel.AGCurrencyViewModel
import currency.CurrencyPage
import scaffold.AppScaffold

class AGCurrencyActivity : AGBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lazy delegate creates the activity-scoped view model on its first access, which
        // happens in the getData call below.
        val viewModel: AGCurrencyViewModel by viewModels()
        viewModel.getData(this)
        setContent {
            AppScaffold {
                CurrencyPage(viewModel, this@AGCurrencyActivity)
            }
        }
    }
}
