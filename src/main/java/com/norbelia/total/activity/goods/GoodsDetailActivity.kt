/*
 * Shows one product that can be bought with points: a picture pager whose first page can also play
 * a looping video, a list of models, a quantity picker, a receiver block and a buy button.
 * initContent loads the product passed in the launching Intent, fetches its details and, when
 * logged in, the default receiver, and wires every listener. A successful login from the receiver
 * or add-address buttons runs initContent again. Picking a model or changing the quantity both go
 * through updatePriceText, which keeps totalPrice current. Buying runs login, then a points
 * balance query, then a points deduction, and commits the order only after that deduction
 * succeeds.
 */
package com.norbelia.total.activity.goods

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.viewpager.widget.ViewPager
import cn.com.cesgroup.numpickerview.NumberPickerView
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.order.AGOrderListActivity
import com.norbelia.total.activity.receipt.AddConsigneeActivity
import com.norbelia.total.activity.receipt.ReceiptListActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.bean.Goods
import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.bean.Receipt
import com.norbelia.total.bean.SubGoods
import com.norbelia.total.layoutmanager.AutoLineFeedLayoutManager
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.ClipboardHelper
import com.norbelia.total.utils.LoginHelper
import com.norbelia.total.utils.PriceCalculator
import com.norbelia.total.utils.StatusBarHelper
import com.norbelia.total.utils.TimeHelper
import com.norbelia.total.utils.UniqueIdHelper
import com.norbelia.total.viewmodel.AGGoodsViewModel
import com.norbelia.total.viewmodel.AGIntegralViewModel
import com.norbelia.total.viewmodel.AGReceiptViewModel
import adapter.FlowSingleTextAdapter
import databinding.ActivityGoodsDetailBinding
import dialog.ScoreDialogs
import pager.GoodsDetailAdapter
import res.ColorResources
import res.DrawableResources
import res.StringResources
import ak.ToastUtils

/**
 * 商品详情类
 */
class GoodsDetailActivity : AGBaseActivity() {

    lateinit var binding: ActivityGoodsDetailBinding
    lateinit var goodsDetailAdapter: GoodsDetailAdapter
    lateinit var flowSingleTextAdapter: FlowSingleTextAdapter
    /**
     * Starts as the product from the Intent and is replaced by the detail response's main entry
     * once queryGoodsDetail succeeds.
     */
    lateinit var mGoods: Goods
    lateinit var dataList: List<SubGoods>
    /**
     * mSubGoods and mReceipt stay uninitialized until a model is tapped or a receiver arrives, so
     * updateBuyButtonStyle, updatePriceText and exchangeWithIntegral test them with isInitialized
     * rather than for null.
     */
    lateinit var mSubGoods: SubGoods
    lateinit var mReceipt: Receipt
    /**
     * Points cost of the current base price and quantity as last set by updatePriceText;
     * exchangeWithIntegral recomputes it, compares it with the balance and then uses it as both
     * the deduction and the order total.
     */
    private var totalPrice = 0L
    /**
     * Created in setupVideo only when the product has a video URL, so every use goes through ?.
     * and does nothing for products without video; the setter is private, so other classes can
     * only read it.
     */
    var player: com.google.android.exoplayer2.ExoPlayer? = null
        private set

    /**
     * The receiver list and the add-receiver screen share this code, so onActivityResult treats a
     * receiver returned by either one the same way.
     */
    private val requestCode = 1001
    private val TAG = "GoodsDetailActivity"
    /**
     * Starts true, so a video begins silent until the mute icon is tapped.
     */
    private var muted = true
    /**
     * Stays at least 1 through the picker's minimum; text that fails to parse leaves the previous
     * value in place.
     */
    private var quantity = 1

    val receiptViewModel: AGReceiptViewModel by viewModels()
    val integralViewModel: AGIntegralViewModel by viewModels()
    val goodsViewModel: AGGoodsViewModel by viewModels()


    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.FullScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGoodsDetailBinding.inflate(layoutInflater)
        // ADJUST_PAN pans the window so a focused field, such as the quantity input, stays visible
        // above the keyboard without resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(binding.root)


        initContent()
    }

    override fun onStart() {
        super.onStart()

        StatusBarHelper.setLightStatusBar(this, false)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Frees the decoder and the network resources held by the player; after this the instance
        // cannot be reused.
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        // playerView is visible only while the pager shows page 0 of a product with video, so
        // resuming on another page does not restart the sound behind it.
        if (binding.playerView.visibility == View.VISIBLE) {
            player?.play()
        }
    }


    /**
     * Volume 0 or 1 and the matching icon are always set together, so the icon reflects the real
     * state after setupVideo or a tap.
     */
    private fun updateMuteState(mute: Boolean) {
        if (mute) {
            player?.volume = 0f
            binding.ivMute.setImageResource(DrawableResources.ag_icon_no_volume)
        } else {
            player?.volume = 1f
            binding.ivMute.setImageResource(DrawableResources.ag_icon_volume)
        }
    }

    /**
     * Both callbacks close the loading view, which exchangeWithIntegral opened before the points
     * deduction; on success the order list opens and this page stays on the back stack.
     */
    private fun commitOrder(title: String, body: String, payType: Int, price: Long, totalFee: Long, quantity: Int, timeTradeNo: String, orderPayTime: String, goodsTag: String, goodsCode: Long, receiptName: String, receiptTel: String, receiptCity: String, receiptDetail: String, userId: Long) {
        goodsViewModel.commitOrder(title, body, payType, price, totalFee, quantity, timeTradeNo, orderPayTime, goodsTag, goodsCode, receiptName, receiptTel, receiptCity, receiptDetail, userId, onSuccess = {
            dismissLoading()
            startActivity(Intent(this, AGOrderListActivity::class.java))
        }, onError = {
            ToastUtils.show(it)
            dismissLoading()
        })
    }

    private fun openReceiptList(){
        val intent = Intent(this@GoodsDetailActivity, ReceiptListActivity::class.java)
        intent.putExtra("showUse", true)
        // The showUse extra is read by ReceiptListActivity; its chosen receiver comes back through
        // onActivityResult.
        startActivityForResult(intent, requestCode)
    }

    /**
     * Running initContent again after login also fetches the default receiver, which was skipped
     * while logged out.
     */
    private fun onLoginSuccessOpenReceipt(data: AGV2UserInfo){
        initContent()
        openReceiptList()
    }

    private fun showLoginRequired(failedStatus: com.norbelia.total.bean.LoginFailedStatus) {
        ToastUtils.show(StringResources.ag_please_login)
    }

    /**
     * 更新购买按钮样式
     */
    private fun updateBuyButtonStyle() {
        // This only changes the colours: taps still reach exchangeWithIntegral, which checks the
        // same two fields itself and shows a toast.
        if (!::mSubGoods.isInitialized || !::mReceipt.isInitialized) {
            // 下单按钮置灰
            binding.tvExchange.setTextColor(resources.getColor(ColorResources.ag_white_80))
            binding.tvExchange.delegate.backgroundColor = resources.getColor(ColorResources.ag_black_80)
        } else {
            binding.tvExchange.setTextColor(resources.getColor(ColorResources.ag_black))
            binding.tvExchange.delegate.backgroundColor = resources.getColor(ColorResources.ag_white)
        }
    }

    /**
     * 初始化内容
     */
    private fun initContent() {

        // 获取商品数据
        mGoods = intent.extras!!.getSerializable("data") as Goods
        // New adapters are built on each run, so a second run after login replaces the pager and
        // model contents instead of adding to them.
        goodsDetailAdapter = GoodsDetailAdapter(this@GoodsDetailActivity)
        flowSingleTextAdapter = FlowSingleTextAdapter(this)
        binding.rvModels.layoutManager = AutoLineFeedLayoutManager()
        binding.rvModels.adapter = flowSingleTextAdapter
        binding.vpPictures.adapter = goodsDetailAdapter
        binding.tvGoodsName.text = mGoods.name

        updatePriceText()

        binding.tvPurchased.text = getString(StringResources.ag_purchased) + mGoods.buy_count

        dataList = ArrayList()

        showLoading()
        // The pager, the model list and the video are filled only here, after the detail response
        // arrives.
        goodsViewModel.queryGoodsDetail(mGoods.id, onSuccess = { data ->
            dismissLoading()
            goodsDetailAdapter.setGoodsList(data)
            mGoods = data.main
            flowSingleTextAdapter.setData(data.sub)
            setupVideo()
        }, onError = {
            dismissLoading()
        })


        // A logged-out user sees the add-receiver prompt until a login from one of the receiver
        // buttons runs initContent again.
        if (AccountManager.isLogin()){
            receiptViewModel.receiptGetDefault(onSuccess = ::showReceipt, onError = { showToastMessage(it) })
        }

        binding.ivBack.setOnClickListener { _ ->
            onBackClick()
        }

        binding.tvAddReceipt.setOnClickListener { _ ->
            onAddAddressClick()
        }

        binding.tvSelectReceipt.setOnClickListener { _ ->
            onReceiptSelectClick()
        }

        binding.llReceipt.setOnClickListener { _ ->
            onReceiptGroupClick()
        }

        binding.tvChangeReceipt.setOnClickListener { _ ->
            onReceiptChangeClick()
        }

        binding.npQuantity.setOnInputNumberListener(object : NumberPickerView.OnInputNumberListener {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // Typing 3 sets quantity to 3 and reprices at once; clearing the field gives
                    // an empty string, which throws NumberFormatException and is caught below.
                    quantity = Integer.parseInt(s.toString())
                    updatePriceText()
                } catch (e: Exception) {
                    // 当输入非整数时不崩溃
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // The minimum and the start value are both 1, matching the quantity field's initial value;
        // the upper limit is set only once a model is picked.
        binding.npQuantity
            .setMinDefaultNum(1)
            .setCurrentNum(1)
            .setmOnClickInputListener(object : NumberPickerView.OnClickInputListener {
                override fun onWarningMinInput(value: Int) {
                    ToastUtils.show(resources.getString(StringResources.ag_current_selected_number) + value)
                }

                override fun onWarningForInventory(value: Int) {
                    ToastUtils.show(getString(StringResources.ag_less_than_available_inventory))
                }

                override fun onWarningMaxInput(value: Int) {
                    ToastUtils.show(resources.getString(StringResources.ag_current_selected_number) + value)
                }
            })


        // A model tap fixes the base price, enables the picker, jumps the pager to that model's
        // picture and caps the quantity at its stock.
        flowSingleTextAdapter.setOnItemClickListener { _, data ->
            this@GoodsDetailActivity.mSubGoods = data
            updateBuyButtonStyle()

            binding.npQuantity.visibility = View.VISIBLE
            updatePriceText()
            binding.vpPictures.currentItem = data.publicity_map_index

            binding.npQuantity.setMaxValue(data.stock).setCurrentInventory(data.stock)

        }

        // These visibility checks and the two texts below read mGoods once, as it is when this
        // line runs.
        if (mGoods.content.isNullOrEmpty() && mGoods.wechat.isNullOrEmpty()) {
            binding.llInfo.visibility = View.GONE
        } else {
            binding.llInfo.visibility = View.VISIBLE
        }

        if (mGoods.content.isNullOrEmpty()) {
            binding.llContent.visibility = View.GONE
        } else {
            binding.llContent.visibility = View.VISIBLE
        }

        if (mGoods.wechat.isNullOrEmpty()) {
            binding.llWechat.visibility = View.GONE
        } else {
            binding.llWechat.visibility = View.VISIBLE
        }

        binding.tvContent.text = mGoods.content
        binding.tvWechat.text = mGoods.wechat

        // mGoods is read at tap time, so this copies the value from the detail response once that
        // has arrived.
        binding.tvCopyWechat.setOnClickListener {
            ClipboardHelper.copy(this, mGoods.wechat)
            ToastUtils.show(StringResources.ag_copied)
        }

        binding.tvExchange.setOnClickListener {
            onExchangeClick()
        }

        // With no model picked yet, this always starts the button in its greyed state.
        updateBuyButtonStyle()

    }

    private fun showToastMessage(it: String) {
        ToastUtils.show(it)
    }

    private fun onBackClick() {
        finish()
    }

    private fun onAddAddressClick() {
        // Only the add-address path uses loginCallbackAddress; the three receiver entry points
        // below share loginCallbackReceipt.
        LoginHelper.requireLogin(this, onSuccess = loginCallbackAddress::onSuccess, onFailure = loginCallbackAddress::onFailure)
    }

    private fun onReceiptSelectClick() {
        LoginHelper.requireLogin(this, onSuccess = loginCallbackReceipt::onSuccess, onFailure = loginCallbackReceipt::onFailure)
    }

    private fun onReceiptGroupClick() {
        LoginHelper.requireLogin(this, onSuccess = loginCallbackReceipt::onSuccess, onFailure = loginCallbackReceipt::onFailure)
    }

    private fun onReceiptChangeClick() {
        LoginHelper.requireLogin(this, onSuccess = loginCallbackReceipt::onSuccess, onFailure = loginCallbackReceipt::onFailure)
    }

    private fun onExchangeClick() {
        LoginHelper.requireLogin(this, onSuccess = loginCallbackBuy::onSuccess, onFailure = loginCallbackBuy::onFailure)
    }

    private fun setupVideo() {
        // A null or empty URL hides the player and its controls and leaves any earlier player
        // untouched.
        if (!mGoods.video_url.isNullOrEmpty()) {
            binding.playerView.visibility = View.VISIBLE
            binding.llVideoControls.visibility = View.VISIBLE

            // A login re-runs initContent and so this: the player and the page listener of the
            // last run go first.
            player?.release()
            player = com.google.android.exoplayer2.ExoPlayer.Builder(this).build()
            binding.playerView.player = player
            val mediaItem = com.google.android.exoplayer2.MediaItem.fromUri(mGoods.video_url!!)
            player?.setMediaItem(mediaItem)
            player?.prepare()
            player?.playWhenReady = true
            player?.repeatMode = com.google.android.exoplayer2.Player.REPEAT_MODE_ONE
            updateMuteState(muted)

            binding.ivMute.setOnClickListener {
                onVideoMuteClick()
            }

            binding.ivFullScreen.setOnClickListener {
                onFullScreenClick()
            }

            // Without clearing, every run after a login would stack another listener that plays
            // and pauses the same player.
            binding.vpPictures.clearOnPageChangeListeners()
            binding.vpPictures.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Page 0 is treated as the video page: leaving it hides the player and pauses,
                    // and coming back resumes playback.
                    if (position == 0) {
                        binding.playerView.visibility = View.VISIBLE
                        binding.llVideoControls.visibility = View.VISIBLE
                        player?.play()

                    } else {
                        binding.playerView.visibility = View.GONE
                        binding.llVideoControls.visibility = View.GONE
                        player?.pause()

                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        } else {
            binding.playerView.visibility = View.GONE
            binding.llVideoControls.visibility = View.GONE
        }
    }

    private fun onVideoMuteClick() {
        muted = !muted
        updateMuteState(muted)
    }

    private fun onFullScreenClick() {
        // The full-screen screen receives the URL and the current playback position in
        // milliseconds; this player pauses so the two do not play over each other.
        val intent = Intent(this, VideoFullScreenActivity::class.java).apply {
            putExtra("video_url", mGoods.video_url)
            putExtra("position", player?.currentPosition)
        }
        startActivity(intent)
        player?.pause()
    }

    private fun loadIntegral() {
        // The balance is fetched fresh on each buy attempt instead of being cached, then handed to
        // exchangeWithIntegral.
        integralViewModel.integralRank(onSuccess = { rankItem ->
            exchangeWithIntegral(rankItem)
        }, onError = {
            showToastMessage(it)
        })
    }

    private fun exchangeWithIntegral(rankItem: IntegralTotal) {
        val total = rankItem.total_fraction
        updatePriceText()
        // The balance is checked before the model, so with no model picked the price compared here
        // is based on the product's lowest price.
        if (totalPrice > total) {
            ScoreDialogs.showNotEnough(this, totalPrice)
            return
        }

        if (!this::mSubGoods.isInitialized) {
            ToastUtils.show(getString(StringResources.ag_please_choose_model))
            return
        }

        if (!this::mReceipt.isInitialized) {
            ToastUtils.show(getString(StringResources.ag_please_add_receiver))
            return
        }

        val goodsTag = mGoods.name
        val goodsName = mSubGoods.name
        val orderPrice = totalPrice
        val orderQuantity = quantity
        // The trade number is a UniqueIdHelper result over the current time, package name, names,
        // price and quantity, so two taps in different milliseconds give different inputs.
        val openId = UniqueIdHelper.create(System.currentTimeMillis().toString() + this.getPackageName() + goodsTag + goodsName + orderPrice + orderQuantity)
        val orderPayTime = TimeHelper.format(System.currentTimeMillis().toString(), TimeHelper.Format.ALL_TIME)
        val orderPayType = 1

        // For publicity_map "a|b|c", a model index of 1 picks "b"; an index of 5 or -1 is out of
        // range and falls back to "a".
        val publicityMap = mGoods.publicity_map.split("|")
        val orderCoverIndex = mSubGoods.publicity_map_index

        var orderCover = if (orderCoverIndex >= 0 && orderCoverIndex < publicityMap.size) {
            publicityMap[orderCoverIndex]
        } else {
            publicityMap[0]
        }

        val orderGoodsCode = mGoods.id
        val orderReceiptName = mReceipt.name
        val orderReceiptPhone = mReceipt.phone
        val orderReceiptCity = mReceipt.province_city_district
        val orderReceiptDetail = mReceipt.address
        // A missing user record sends 0 as the user id.
        val userId = AccountManager.getUserInfo()?.id ?: 0L
        showLoading()

        // For a total of 300 and a quantity of 2 this reads as the exchange label, then
        // -tag-model(x2)-(-300 followed by the score label).
        val reducePayType = resources.getString(StringResources.ag_integral_exchange) + "-" + goodsTag + "-" + goodsName + "(x" + orderQuantity + ")" + "-(-" + totalPrice + " " + resources.getString(StringResources.ag_account_score) + ")";


        showLoading()
        // The order is written only after the deduction succeeds; the order's unit price is the
        // model price repriced for a quantity of 1, and the order total is orderPrice.
        integralViewModel.integralReduce(totalPrice, reducePayType, onSuccess = {
            commitAfterReduce(
                goodsTag, goodsName, orderPayType, PriceCalculator.calculate(mSubGoods.price, mGoods, 1), orderPrice, orderQuantity, openId, orderPayTime, orderCover, orderGoodsCode, orderReceiptName, orderReceiptPhone, orderReceiptCity, orderReceiptDetail, userId
            )
        }, onError = {
            dismissLoading()
            ToastUtils.show(it)
        })
    }


    private fun onLoginSuccessRefresh(userInfo: AGV2UserInfo) {
        loadIntegral()
    }

    /**
     * Property initializers run in declaration order when the activity is constructed, so these
     * callbacks exist before any click listener can use them.
     */
    private val loginCallbackBuy = LoginHelper.createCallback(
        activity = this,
        onSuccess = ::onLoginSuccessRefresh,
        onFailure = ::showLoginRequiredForExchange,
    )

    private val loginCallbackAddress = LoginHelper.createCallback(
        activity = this,
        onSuccess = ::onLoginSuccessAddAddress,
        onFailure = ::showLoginRequiredForAddress,
    )

    private val loginCallbackReceipt = LoginHelper.createCallback(
        activity = this,
        onSuccess = ::onLoginSuccessOpenReceipt,
        onFailure = ::showLoginRequired,
    )

    private fun showLoginRequiredForExchange(failedStatus: com.norbelia.total.bean.LoginFailedStatus) {
        ToastUtils.show(StringResources.ag_please_login)
    }

    /**
     * As with the receiver path, initContent runs again first, so the default receiver is loaded;
     * AddConsigneeActivity returns its result under the shared request code.
     */
    private fun onLoginSuccessAddAddress(userInfo: AGV2UserInfo) {
        initContent()
        val intent = Intent(this@GoodsDetailActivity, AddConsigneeActivity::class.java)
        startActivityForResult(intent, requestCode)
    }

    private fun showLoginRequiredForAddress(failedStatus: com.norbelia.total.bean.LoginFailedStatus) {
        ToastUtils.show(StringResources.ag_please_login)
    }

    /**
     * Arguments pass through by position: the product name arrives first and the model name
     * second, becoming commitOrder's title and body, and orderCover fills commitOrder's goodsTag
     * slot.
     */
    private fun commitAfterReduce(
        goodsName: String,
        goodsTag: String,
        orderPayType: Int,
        orderPrice: Long,
        orderTotalFee: Long,
        orderQuantity: Int,
        orderTradeNo: String,
        orderPayTime: String,
        orderCover: String,
        orderGoodsCode: Long,
        orderReceiptName: String,
        orderReceiptPhone: String,
        orderReceiptCity: String,
        orderReceiptDetail: String,
        userId: Long
    ) {
        commitOrder(goodsName, goodsTag, orderPayType, orderPrice, orderTotalFee, orderQuantity, orderTradeNo, orderPayTime, orderCover, orderGoodsCode, orderReceiptName, orderReceiptPhone, orderReceiptCity, orderReceiptDetail, userId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // this.requestCode is the field, because the parameter shadows it; other codes and
        // cancelled results are ignored.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            // The receiver arrives as a Serializable extra under "data"; a missing extra yields
            // null and nothing changes.
            val newReceipt = data?.getSerializableExtra("data") as Receipt?

            newReceipt?.let {
                this.mReceipt = newReceipt
                showReceipt(newReceipt)
            }
        }
    }

    /**
     * Called on each quantity or model change and again before a buy, so totalPrice and both
     * labels always match the current selection.
     */
    private fun updatePriceText() {
        // Use shared calculator to compute total price
        val baseLowest = if (this::mGoods.isInitialized) mGoods.lowest_price else 0f
        // The model's price wins once one is picked; before that the product's lowest price is
        // used.
        val baseUsed = if (this::mSubGoods.isInitialized) mSubGoods.price else baseLowest
        totalPrice = PriceCalculator.calculate(baseUsed, mGoods, quantity)

        binding.tvTotalPrice.text = totalPrice.toString()
        // The exchange label is a format string that gets the total as text.
        binding.tvExchange.text = resources.getString(StringResources.ag_exchange_count).format(totalPrice.toString())
    }

    private fun showReceipt(receipt: Receipt?) {
        if (receipt != null) {

            AppLogger.debug(TAG, "data:" + receipt.id +" ")

            // Only a positive id counts as a real receiver; otherwise the add prompt shows again
            // and any earlier mReceipt is kept.
            if (receipt.id > 0) {
                // 有默认收货人
                binding.tvAddReceipt.visibility = View.GONE
                binding.llReceiptInfo.visibility = View.VISIBLE
                binding.tvReceiptInfo.text =
                    receipt.name + "," + receipt.phone + "," + receipt.province_city_district
                binding.tvReceiptAddress.text = receipt.address
                this.mReceipt = receipt
            } else {
                binding.tvAddReceipt.visibility = View.VISIBLE
                binding.llReceiptInfo.visibility = View.GONE
            }
            updateBuyButtonStyle()
        } else {
            // A null receiver shows the add prompt but, unlike the branch above, leaves the button
            // style as it was.
            binding.tvAddReceipt.visibility = View.VISIBLE
            binding.llReceiptInfo.visibility = View.GONE

        }
    }
}
