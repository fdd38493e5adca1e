/*
 * Checks that a screen built on AGComposeBackBaseActivity, running under MyApp, gets a working
 * AGViewModel. loadData should fill appData from the backend and save it in AdminParamsCache.
 * getMarketUrl should hand back a market link. When the cache already holds params, loadData
 * should use them and send no request. @Before starts BackendStandIn for each test, so both tests
 * talk to the same routes.
 */
package com.norbelia.total.viewmodel

import android.app.Application
import androidx.activity.viewModels
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.files.MyApp
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.total.activity.base.compose.AGComposeBackBaseActivity
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.BackTitle
import com.norbelia.total.utils.AdminParamsCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class AGViewModelTest {

    /**
     * A minimal screen with a fixed title and body, used only to host an AGViewModel through the
     * viewModels() delegate.
     */
    class ProbeScreen : AGComposeBackBaseActivity() {
        val viewModel: AGViewModel by viewModels()
        override fun getBackTitle() = BackTitle.StringTitle("Probe")
        @Composable
        override fun composeBody() = Text("body")
    }

    @Before
    fun backend() {
        BackendStandIn.startForApp()
    }

    @Test
    fun aScreenGetsItsViewModelFromTheAppComponentAndLoadsAdminParamsFromTheBackend() {
        assertTrue(ApplicationProvider.getApplicationContext<Application>() is MyApp)
        // The lazy viewModels() delegate is read only after setup() has created and resumed the
        // activity.
        val viewModel = Robolectric.buildActivity(ProbeScreen::class.java).setup().get().viewModel

        viewModel.loadData()
        // loadData fills appData after it returns in this case, so the test polls rather than
        // reading it at once.
        awaitUntil { viewModel.appData.value != null }

        assertEquals(298.0, viewModel.appData.value!!.permanent_price, 0.0)
        // Equality with the cached value shows that the loaded params were also written to
        // AdminParamsCache.
        assertEquals(viewModel.appData.value, AdminParamsCache.getAdminParams())

        var marketUrl = ""
        viewModel.getMarketUrl { marketUrl = it }
        awaitUntil { marketUrl.isNotEmpty() }
        assertEquals("market://details?id=com.norbelia.files", marketUrl)
    }

    @Test
    fun loadDataTakesCachedParamsWithoutAskingTheBackend() {
        AdminParamsCache.saveAdminParams(AdminParams(permanent_price = 9.0))
        val asked = BackendStandIn.requests.size
        val activity = Robolectric.buildActivity(ProbeScreen::class.java).setup().get()
        // Fetches the view model through ViewModelProvider directly rather than through the
        // screen's delegate.
        val viewModel = ViewModelProvider(activity)[AGViewModel::class.java]

        viewModel.loadData()

        // There is no wait here, so with params cached the test expects appData to be set by the
        // time loadData returns.
        assertEquals(9.0, viewModel.appData.value!!.permanent_price, 0.0)
        // The sleep gives any background request time to reach the backend before the request
        // counts are compared.
        Thread.sleep(200)
        assertEquals(asked, BackendStandIn.requests.size)
    }
}
