package com.norbelia.total.activity.express

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.ShopRoutes
import com.norbelia.total.activity.signIn
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.GoodsOrder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class ExpressActivityTest {
    /**
     * Builds the activity from an intent carrying the order as its "data" extra.
     */
    private fun open(order: GoodsOrder): ExpressActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ExpressActivity::class.java).putExtra("data", order)
        return Robolectric.buildActivity(ExpressActivity::class.java, intent).setup().get()
    }

    @Test
    fun aShippedOrderShowsItsTrackingSteps() {
        val token = signIn()
        // Seeds an order with status 1; ShopRoutes.ship then gives it a tracking number.
        ShopRoutes.orders[token] = mutableListOf(mutableMapOf("id" to 5L, "status" to 1, "receipt_phone" to "139", "receipt_area" to "West"))
        ShopRoutes.ship(token, 5)
        val shipped = ShopRoutes.ordersOf(token)[0]
        val activity = open(GoodsOrder(id = 5, status = 2, receipt_phone = "139", courier_company_code = "cityex", tracking_number = shipped["tracking_number"] as String))
        // The seeded shipment yields two tracking steps.
        awaitUntil { activity.binding.recyclerView.adapter?.itemCount == 2 }
    }

    @Test
    fun withoutTrackingAnUnshippedOrderShowsTheServerMessageAndAnotherTheUnavailableText() {
        signIn()
        val waiting = open(GoodsOrder(status = 1, tracking_number = "X1"))
        // For status 1 the screen shows the server's "not found" message for the number it was
        // given.
        awaitUntil { waiting.binding.tvExpressMessage.text == "No tracking found for X1" }
        val other = open(GoodsOrder(status = 2, tracking_number = "X2"))
        // For status 2 with an unknown number, the fixed unavailable text is shown and no adapter
        // is set.
        awaitUntil { other.binding.tvExpressMessage.text == "Tracking is not available yet" }
        assertEquals(null, other.binding.recyclerView.adapter)
    }
}
