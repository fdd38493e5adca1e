/*
 * Signs in a seeded user, sets the one-month price to 18 and gives the user 10000 points. It then
 * opens ExchangeVipActivity and checks the points and price labels. A first confirm is refused for
 * lack of points. After the points are raised to 20000, a second confirm makes the user a VIP,
 * leaves 2000 points and writes one spending record.
 */
package com.norbelia.total.vip

import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.total.R
import com.norbelia.total.activity.integral.ExchangeVipActivity
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.utils.AdminParamsCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class ExchangeVipActivityTest {
    @Test
    fun exchangeSpendsPointsOnVipAndIsRefusedWithoutEnough() {
        BackendStandIn.startForApp()
        val token = BackendStandIn.seedUser("13600004444")
        TokenManager.setToken(token)
        AdminParamsCache.saveAdminParams(AdminParams(month_price_1 = 18.0))
        BackendStandIn.user(token)!!["points"] = 10000L
        val screen = Robolectric.buildActivity(ExchangeVipActivity::class.java).setup().get()
        val points = screen.findViewById<TextView>(R.id.tvExchangePoints)!!
        awaitUntil { points.text == "Your points: 10000" }
        // A price of 18.0 is shown as 18000 points, that is 1000 points per unit of price.
        assertEquals("1 month: 18000 points", screen.findViewById<TextView>(R.id.rbExchangeMonth1)!!.text)

        screen.findViewById<TextView>(R.id.tvExchangeConfirm)!!.performClick()
        awaitUntil { ShadowToast.getTextOfLatestToast() == "not enough points" }
        // After the refusal, the backend user is still not a VIP.
        assertEquals(0, BackendStandIn.user(token)!!["is_vip"])

        BackendStandIn.user(token)!!["points"] = 20000L
        screen.findViewById<TextView>(R.id.tvExchangeConfirm)!!.performClick()
        // 20000 minus 18000 leaves 2000, so this label also shows that the points were reloaded
        // after the exchange.
        awaitUntil { points.text == "Your points: 2000" }
        assertTrue(AccountManager.getUserInfo()!!.isVip())
        assertEquals(listOf(-18000L to "VIP exchange"), (BackendStandIn.user(token)!!["points_records"] as List<*>)
            .map { it as Map<*, *>; it["fraction"] to it["pay_type"] })
    }
}
