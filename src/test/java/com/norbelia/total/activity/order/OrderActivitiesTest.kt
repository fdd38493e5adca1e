package com.norbelia.total.activity.order

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import com.norbelia.stub.server.ShopRoutes
import com.norbelia.total.R
import com.norbelia.total.activity.express.ExpressActivity
import com.norbelia.total.activity.goods.GoodsDetailActivity
import com.norbelia.total.activity.receipt.ReceiptListActivity
import com.norbelia.total.activity.signIn
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.bean.Receipt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class OrderActivitiesTest {
    /**
     * Every order uses goods 3 and the trade number "T" plus its id, read back later as "T3";
     * getOrPut creates the token's list on its first order.
     */
    private fun order(token: String, id: Long, status: Int) = mutableMapOf<String, Any>("id" to id, "goods_id" to 3L, "status" to status,
        "name" to "Phone stand", "out_trade_no" to "T$id", "receipt_phone" to "139").also { ShopRoutes.orders.getOrPut(token) { mutableListOf() } += it }

    private fun detail(order: Map<String, Any>): OrderDetailActivity {
        // Serialising the map and parsing it back yields the bean with its fields named by the
        // map's keys, as the screen would receive it.
        val bean = com.google.gson.Gson().let { it.fromJson(it.toJson(order), GoodsOrder::class.java) }
        val intent = Intent(ApplicationProvider.getApplicationContext(), OrderDetailActivity::class.java).putExtra("data", bean)
        return Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun theTabsListTheOrdersOfTheirStatusAndAnOrderOpensItsDetail() {
        val token = signIn()
        order(token, 1, 1); order(token, 2, 2)
        val activity = Robolectric.buildActivity(AGOrderListActivity::class.java).setup().get()
        // Tab 2 is selected; its fragment is then found by its "status" argument rather than by
        // its place in the fragment list.
        activity.requireViewById<ViewPager>(R.id.viewPager).currentItem = 2
        // Idling the main looper lets the pager commit the fragment for the newly selected tab.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.fragments.first { it.arguments?.getInt("status") == 2 }.requireView()
            .findViewById<RecyclerView>(R.id.rvOrders)!!
        awaitUntil { list.adapter!!.itemCount == 1 }
        // Measuring and laying out by hand gives the list a size so it binds a view holder for row
        // 0; otherwise the lookup below returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        // Only order 2 has status 2, so the single row opens the detail of order 2.
        assertEquals(2L, (next.getSerializableExtra("data") as GoodsOrder).id)
    }

    @Test
    fun aShippedOrderCopiesItsNumberOpensTrackingAndIsConfirmed() {
        val token = signIn()
        val order = order(token, 3, 1)
        ShopRoutes.ship(token, 3)
        val activity = detail(order)
        // The toolbar title is expected to follow the order's status.
        assertEquals("Shipped", activity.binding.agToolbar.title)
        assertEquals("Order number: T3", activity.binding.tvOrderNumber.text.toString())
        activity.binding.tvCopyTrackingNumber.performClick()
        val clip = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("CE3", clip.primaryClip!!.getItemAt(0).text)
        activity.binding.tvViewExpress.performClick()
        assertEquals(ExpressActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.binding.tvConfirmReceipt.performClick()
        awaitUntil { activity.binding.tvConfirmReceipt.visibility == View.GONE }
        assertEquals(3, order["status"])
        assertEquals(View.VISIBLE, activity.binding.tvTransactionTime.visibility)
        activity.binding.llGoods.performClick()
        // The goods click is awaited rather than read at once, so an asynchronous start still
        // counts.
        awaitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(GoodsDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUnshippedOrderTakesAPickedAddress() {
        val token = signIn()
        val order = order(token, 4, 1)
        val activity = detail(order)
        activity.binding.llSelectReceipt.performClick()
        // Choosing an address starts ReceiptListActivity for a result; the test answers it
        // directly instead of running that screen.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ReceiptListActivity::class.java.name, pick.intent.component!!.className)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Receipt(1, "Zhao", "137", "East", "Street 9")))
        // The address text changes only after the update is accepted, and by then the stored order
        // holds all four receipt fields.
        awaitUntil { activity.binding.tvReceiptAddress.text == "Street 9" }
        assertEquals(listOf("Zhao", "137", "East", "Street 9"), listOf(order["receipt_name"], order["receipt_phone"], order["receipt_area"], order["receipt_address"]))
    }
}
