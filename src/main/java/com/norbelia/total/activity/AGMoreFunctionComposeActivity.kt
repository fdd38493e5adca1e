/*
 * Hosts the "more functions" Compose screen and decides which app store to open when that screen
 * fires its callback. Overseas builds always go to the overseas market. Otherwise the four
 * AppStoreStatus checks choose between the vendor market and a direct launch of a fixed package.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.utils.AppStoreStatus
import com.norbelia.total.utils.MarketLauncher
import com.norbelia.total.viewmodel.AGViewModel
import dagger.hilt.android.AndroidEntryPoint
import screen.MoreFunctionScreen

@AndroidEntryPoint
class AGMoreFunctionComposeActivity : AGBaseActivity() {

    val viewModel: AGViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // Overseas is checked first, so its market wins even when local stores are present.
            MoreFunctionScreen {
                if (AppStoreStatus.isOverseas()) {
                    MarketLauncher.openOverseasMarket(this)
                } else if (
                    !(AppStoreStatus.hasVendorMarket()
                            || AppStoreStatus.hasSystemMarket()
                            || AppStoreStatus.hasBuiltInMarket()
                            || AppStoreStatus.hasPreinstalledMarket())
                ) {
                    // No vendor, system, built-in or preinstalled store was found, so open the
                    // com.norbelia.market package instead.
                    MarketLauncher.openMarket(this, "com.norbelia.market", viewModel)
                } else {
                    // Reached when the build is not overseas and at least one of the vendor,
                    // system, built-in or preinstalled checks is true.
                    MarketLauncher.openVendorMarket(this)
                }

            }
        }
    }

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.JustStatusBar
    }

}
