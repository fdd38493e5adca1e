/*
 * Lists exchangeable goods in a two-column staggered grid, with pull-to-refresh and load-more
 * paging. It also offers a suggestion button that requires login. reqdata shares page and
 * goodsList across calls. A refresh resets page to 1 and clears the list, while load-more fetches
 * the current page and appends to it. Tapping an item opens GoodsDetailActivity with that Goods
 * under "data". The menu's help item opens help through MenuActionUtils.
 */
package com.norbelia.total.activity.goods

import ak.ToastUtils
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.activity.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cc.ActivityGiftExchangeBinding
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.Goods
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.LoginHelper
import com.norbelia.total.utils.MenuActionUtils
import com.norbelia.total.utils.StatusBarHelper
import com.norbelia.total.viewmodel.AGGoodsViewModel
import ob.GoodsAdapter
import com.norbelia.total.R

class GiftExchangeActivity : AGBaseActivity() {

    private lateinit var binding: ActivityGiftExchangeBinding
    lateinit var adapter: GoodsAdapter
    /**
     * Next page to request, starting at 1. It is incremented only after a page returns items.
     */
    private var page = 1
    private val viewModel: AGGoodsViewModel by viewModels()
    /**
     * Items accumulated across all loaded pages. The adapter is always given this whole list, not
     * just the latest page.
     */
    private val goodsList = ArrayList<Goods>()

    /**
     * Built once at construction with this activity. A successful login opens
     * NewGiftSuggestActivity, and a failure shows a login_failed toast.
     */
    private val loginCallback = LoginHelper.createCallback(
        activity = this,
        onSuccess = { _ ->
            // 登录成功处理
            startActivity(Intent(this, NewGiftSuggestActivity::class.java))
        },
        onFailure = { _: LoginFailedStatus ->
            // 登录失败处理
            ToastUtils.show(R.string.login_failed)
        }
    )

    override fun getEdgeToEdgeFlexView(): View {
        return binding.llAEG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGiftExchangeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        StatusBarHelper.setupToolbar(this, R.string.gift_exchange, binding.tbAID)

        initRecycler()
        initRefresh()
    }

    private fun initRefresh() {
        // Clears any earlier no-more-data state first, so the initial reqdata(true, true) behaves
        // like a pull-to-refresh.
        binding.refreshLayout.resetNoMoreData()
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setOnLoadMoreListener {
            reqdata(false,false)
        }
        binding.refreshLayout.setOnRefreshListener {
            reqdata(true,true)
        }
        reqdata(true,true)
    }

    private fun initRecycler() {
        adapter = GoodsAdapter(this)
        binding.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.adapter = adapter
        // The button always goes through LoginHelper.login and routes the outcome to
        // loginCallback's handlers.
        binding.btnSuggest.setOnClickListener {
            LoginHelper.login(
                activity = this,
                onSuccess = loginCallback::onSuccess,
                onFailure = loginCallback::onFailure
            )
        }

        // 设置点击监听
        adapter.setOnItemClickListener { position, goods ->
            val intent = Intent(this@GiftExchangeActivity, GoodsDetailActivity::class.java)
            // The position argument is unused; only the tapped Goods is forwarded.
            intent.putExtra("data", goods)
            startActivity(intent)
        }

    }


    /**
     * In this activity both flags are always passed equal: true for refresh and the initial load,
     * false for load-more. Example: the first load fetches page 1. If it returns 10 items, page
     * becomes 2 and load-more requests page 2. If that returns an empty list, the footer switches
     * to no-more-data, and a no_more_data toast appears because the list already holds items.
     */
    private fun reqdata(clearData: Boolean, isRefresh: Boolean) {
        if (clearData) {
            page = 1
            goodsList.clear()
        }
        showLoading()
        viewModel.getAllGoods(
            page,
            onSuccess = { data: List<Goods> ->
                dismissLoading()

                if (data.isEmpty()) {
                    // An empty result on refresh ends the refresh as failed. On load-more it stops
                    // further loading.
                    if (isRefresh) {
                        binding.refreshLayout.finishRefresh(false)
                    } else {
                        binding.refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    // The empty view appears only when nothing at all has been loaded. Otherwise
                    // the existing items stay and a toast reports there is no more.
                    if (goodsList.isEmpty()) {
                        binding.emptyView.show(android.R.anim.slide_in_left, OvershootInterpolator())
                    } else {
                        ToastUtils.show(R.string.no_more_data)
                    }
                    adapter.setData(goodsList)
                } else {
                    goodsList.addAll(data)
                    page++
                    adapter.setData(goodsList)
                    binding.emptyView.visibility = View.GONE
                    if (isRefresh) {
                        binding.refreshLayout.finishRefresh()
                    } else {
                        binding.refreshLayout.finishLoadMore()
                    }
                }
            },
            onError = {
                dismissLoading()
                if (isRefresh) {
                    // Errors update the footer like an empty page, so a failed load-more also
                    // marks the list as having no more data.
                    binding.refreshLayout.finishRefresh(false)
                } else {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
                // 处理错误情况
                ToastUtils.show(it)
            }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_gift_exchange, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true to consume the help item. Any other item falls through to the base
        // handling.
        if (item.itemId == R.id.actionHelp) {
            MenuActionUtils.openHelp(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
