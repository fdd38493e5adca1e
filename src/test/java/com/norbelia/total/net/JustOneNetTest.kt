package com.norbelia.total.net

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.utils.AdminParamsCache
import com.norbelia.total.utils.PackageMappingStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class JustOneNetTest {

    @Before
    fun backend() {
        BackendStandIn.startForApp()
    }

    @Test
    fun initAllFetchesParamsMappingAndTheSignedInUser() {
        val token = BackendStandIn.seedUser("13800001111")
        TokenManager.setToken(token)
        // The cached name is stale and the backend's is changed, so only a fresh fetch can make
        // the cache read "New name".
        AccountManager.save(AGV2UserInfo(phone = "13800001111", nickname = "Old name"))
        BackendStandIn.user(token)!!["nickname"] = "New name"

        JustOneNet.initAll()

        // The three results arrive from separate requests in any order, so one wait covers all of
        // them.
        awaitUntil { AccountManager.getUserInfo()?.nickname == "New name" && PackageMappingStore.load() != null && AdminParamsCache.getAdminParams() != null }
        assertEquals(168.0, AdminParamsCache.getAdminParams()!!.month_price_12, 0.0)
        assertEquals(16, PackageMappingStore.load()!!.app_key!!.length)
    }

    @Test
    fun userInfoIsNotAskedWhenSignedOutAndLogsReachTheBackend() {
        // The request log is shared across tests, so the later count is compared with this one
        // rather than with zero.
        val asked = BackendStandIn.requests.count { it.endsWith("/user/info") }
        JustOneNet.initUserInfo()
        JustOneNet.logV2(hashMapOf("crash" to "NullPointerException in FileBrowser"))

        awaitUntil { BackendStandIn.logs.any { it["crash"] == "NullPointerException in FileBrowser" } }
        // An unchanged count shows the signed-out call sent no user request.
        assertEquals(asked, BackendStandIn.requests.count { it.endsWith("/user/info") })
        assertNull(AccountManager.getUserInfo())
    }
}
