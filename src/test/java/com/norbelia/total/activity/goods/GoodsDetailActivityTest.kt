package com.norbelia.total.activity.goods

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.stub.server.ShopRoutes
import com.norbelia.total.R
import com.norbelia.total.activity.order.AGOrderListActivity
import com.norbelia.total.activity.signIn
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class GoodsDetailActivityTest {
    private fun open(id: Long): GoodsDetailActivity {
        // The screen gets only a Goods with the given id and loads the rest itself.
        val intent = Intent(ApplicationProvider.getApplicationContext(), GoodsDetailActivity::class.java).putExtra("data", Goods(id = id))
        val activity = Robolectric.buildActivity(GoodsDetailActivity::class.java, intent).setup().get()
        awaitUntil { activity.flowSingleTextAdapter.itemCount > 0 }
        return activity
    }

    private fun chooseModel(activity: GoodsDetailActivity, position: Int) {
        val list = activity.requireViewById<RecyclerView>(R.id.rvModels)
        // Lays out the model list so the view holder at the position exists to click.
        list.measure(0, 0); list.layout(0, 0, 1080, 400)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun exchangingAModelTakesThePointsCommitsTheOrderAndOpensTheOrders() {
        // 1000 points and one saved receipt, so the receipt row appears and the exchange has an
        // address.
        val token = signIn(points = 1000)
        ShopRoutes.receipts[token] = mutableListOf(mapOf("id" to 7, "name" to "Li", "phone" to "139", "province_city_district" to "Area", "address" to "Road 1"))
        val activity = open(2)
        awaitUntil { activity.binding.llReceiptInfo.visibility == View.VISIBLE }
        chooseModel(activity, 0)
        activity.binding.tvExchange.performClick()

        // The order list opens only after the exchange succeeds, so waiting for it also waits for
        // the backend call.
        awaitUntil { shadowOf(activity).nextStartedActivity?.component?.className == AGOrderListActivity::class.java.name }
        // The first model of goods 2 costs 800 points, leaving 1000 - 800 = 200.
        assertEquals(200L, BackendStandIn.user(token)!!["points"])
        val order = ShopRoutes.ordersOf(token).single()
        // The order records the goods and model names, the points spent, a count of 1, the receipt
        // name and the signed-in user's id.
        assertEquals(listOf("Water bottle", "Silver", 800L, 1, "Li", (BackendStandIn.user(token)!!["id"] as Number).toLong()),
            listOf(order["name"], order["sub_name"], order["deal_integral"], order["count"], order["receipt_name"], order["user_id"]))
    }

    @Test
    fun theQuantityStaysWithinStockThePriceFollowsItAndTooFewPointsAreRefused() {
        val token = signIn(points = 100)
        val activity = open(2)
        chooseModel(activity, 1)
        // The quantity picker's third child is its plus button.
        val plus = activity.binding.npQuantity.getChildAt(2)
        repeat(3) { plus.performClick() }
        // Three presses go past the second model's stock; the extra press is refused with a toast
        // and the total stays at 2550.
        assertEquals("Not more than the available stock", ShadowToast.getTextOfLatestToast())
        assertEquals("2550", activity.binding.tvTotalPrice.text.toString())

        activity.binding.tvExchange.performClick()
        // With only 100 points, the exchange shows an AlertDialog naming the total instead of
        // ordering.
        awaitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(message, "2550" in message)
        // The refusal spends no points and creates no order.
        assertEquals(100L, BackendStandIn.user(token)!!["points"])
        assertTrue(ShopRoutes.ordersOf(token).isEmpty())
    }

    @Test
    fun theVideoMutesOpensFullScreenAndIsReleasedWhenThePageIsSetUpAgain() {
        signIn()
        val activity = open(1)
        awaitUntil { activity.player != null }
        // The video starts muted at volume 0, and the mute button sets it to 1.
        assertEquals(0f, activity.player!!.volume)
        activity.binding.ivMute.performClick()
        assertEquals(1f, activity.player!!.volume)
        activity.binding.ivFullScreen.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(VideoFullScreenActivity::class.java.name, next.component!!.className)
        // The full-screen screen gets the video URL, which ends with the goods media path.
        assertTrue(next.getStringExtra("video_url")!!.endsWith("/media/goods1.mp4"))

        val full = Robolectric.buildActivity(VideoFullScreenActivity::class.java, next).setup().get()
        val player = full.requireViewById<com.google.android.exoplayer2.ui.StyledPlayerView>(R.id.playerView).player!!
        // The full-screen player loads exactly that URL.
        assertEquals(next.getStringExtra("video_url"), player.currentMediaItem!!.localConfiguration!!.uri.toString())

        // Choosing an address after a login sets the page up again: the last player is released.
        val first = activity.player!!
        activity.binding.tvSelectReceipt.performClick()
        awaitUntil { activity.player !== first }
        // Reads the private playerReleased flag of the player implementation to confirm the old
        // player was released.
        assertTrue(first.javaClass.getDeclaredField("playerReleased").apply { isAccessible = true }.getBoolean(first))
    }
}
