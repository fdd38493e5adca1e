/*
 * Shows the about screen inside an AGBack layout with a title and one top-bar action button, and
 * starts loading app data before composing. The content shows LoadingIndicator while
 * viewModel.appData.value is null and AboutContent once it holds a value. EventBus handlers
 * refresh user info through userViewModel after a login-success event or a SignOut event of type
 * "sign_out".
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import widget.AGBack
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.SignOut
import com.norbelia.total.utils.ActivityUtils
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.AGViewModel
import loading.LoadingIndicator
import pages.AboutContent
import res.StringResources
import unnamed.TopBarActionButton
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 关于页面
 */
class AGAboutComposeActivity : AGBaseActivity() {

    val viewModel: AGViewModel by viewModels()
    val userViewModel: AGUserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent, so loading is already under way when the first composition
        // reads appData.
        viewModel.loadData()
        setContent {

            AGBack(
                title = StringResources.V4,
                actions = {
                    TopBarActionButton(onClick = {
                        ActivityUtils.onTopBarAction(this@AGAboutComposeActivity)
                    })
                },
                content = {

                    val appData = viewModel.appData.value

                    when (appData) {
                        // Null selects the indicator; any non-null value is passed to AboutContent
                        // along with the user view model.
                        null -> {
                            LoadingIndicator()
                        }

                        else -> {
                            AboutContent(
                                appData = appData,
                                userViewModel = userViewModel,
                            )
                        }
                    }
                },
            )
        }

    }

    /**
     * MAIN mode delivers on the main thread, so the refresh runs there; only the event's arrival
     * matters, as its contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: AGV2UserInfo) {
        userViewModel.refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignOut(event: SignOut) {
        // Only an exact "sign_out" type causes a refresh; other SignOut events are ignored.
        if (event.type == "sign_out") {
            userViewModel.refreshUserInfo()
        }
    }

}
