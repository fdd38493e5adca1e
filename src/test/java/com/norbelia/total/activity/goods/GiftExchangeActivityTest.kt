package com.norbelia.total.activity.goods

import android.view.View
import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.ShopRoutes
import com.norbelia.total.R
import com.norbelia.total.activity.integral.answerLogin
import com.norbelia.total.activity.signIn
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.awaitUntil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class GiftExchangeActivityTest {
    @After
    fun restoreGoods() {
        ShopRoutes.goods = null
    }

    private fun open(): GiftExchangeActivity {
        signIn()
        return Robolectric.buildActivity(GiftExchangeActivity::class.java).setup().get()
    }

    /**
     * Reads the listener the activity registered from the layout's private field and calls it,
     * running the same handler a pull-up would.
     */
    private fun loadMore(activity: GiftExchangeActivity) {
        val layout = activity.requireViewById<SmartRefreshLayout>(R.id.refreshLayout)
        val field = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
        (field.get(layout) as OnLoadMoreListener).onLoadMore(layout)
    }

    /**
     * Reads the activity's private page counter.
     */
    private fun page(activity: GiftExchangeActivity) =
        GiftExchangeActivity::class.java.getDeclaredField("page").apply { isAccessible = true }.getInt(activity)

    @Test
    fun goodsLoadPageByPageAndAGoodsOpensItsDetail() {
        val activity = open()
        // The first page holds ten goods; loading more adds the remaining two, for twelve.
        awaitUntil { activity.adapter.itemCount == 10 }
        loadMore(activity)
        awaitUntil { activity.adapter.itemCount == 12 }

        val list = activity.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // Measuring and laying out the list creates the view holders, without which
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, next.component!!.className)
        // The first goods, with id 1, is passed on as the "data" extra.
        assertEquals(1L, (next.getSerializableExtra("data") as com.norbelia.total.bean.Goods).id)
    }

    @Test
    fun anEmptyPageKeepsThePageSaysNoMoreAndAnEmptyFirstPageShowsTheEmptyState() {
        val activity = open()
        awaitUntil { activity.adapter.itemCount == 10 }
        loadMore(activity)
        // After the first page and one load-more, page reads 3.
        awaitUntil { page(activity) == 3 }
        loadMore(activity)
        // Another load-more returns an empty page, which shows "No more data" and leaves page at 3
        // and the list at twelve goods.
        awaitUntil { ShadowToast.getTextOfLatestToast() == "No more data" }
        assertEquals(3, page(activity))
        assertEquals(12, activity.adapter.itemCount)

        // An empty goods list on a freshly built screen shows the empty view and no items.
        ShopRoutes.goods = emptyList()
        val empty = Robolectric.buildActivity(GiftExchangeActivity::class.java).setup().get()
        awaitUntil { empty.requireViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        assertEquals(0, empty.adapter.itemCount)
    }

    @Test
    fun theSuggestButtonOpensTheSuggestionThatReachesTheBackend() {
        val activity = open()
        // The suggest button needs a signed-in user; answerLogin replies with the stored user, or
        // an empty one if none is stored, and only then is the suggestion screen started.
        activity.requireViewById<View>(R.id.btnSuggest).performClick()
        answerLogin(activity, AccountManager.getUserInfo() ?: AGV2UserInfo())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NewGiftSuggestActivity::class.java.name, next.component!!.className)

        val suggest = Robolectric.buildActivity(NewGiftSuggestActivity::class.java, next).setup().get()
        suggest.requireViewById<EditText>(R.id.etSuggest).setText("A chess set")
        suggest.requireViewById<View>(R.id.btnSend).performClick()
        awaitUntil { suggest.isFinishing }
        assertTrue("A chess set" in ShopRoutes.suggestions)
    }
}
