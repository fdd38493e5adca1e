/*
 * Shows the points hub screen: a grid of cards, each opening another screen. onCreate inflates the
 * view binding, sets it as content and then wires every card, hiding the shop cards first when
 * FeatureFlags reports the shop as disabled. The points detail, points and contact cards navigate
 * at once. The gift, shipping address, order list and VIP exchange cards instead hand the matching
 * prebuilt login callback to LoginHelper.requireLogin. On success that callback's handler starts
 * the target activity, and on failure it shows the shared login-failed toast.
 */
package com.norbelia.total.activity.integral

import ak.ToastUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import databinding.ActivityIntegralSystemBinding
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.goods.GiftExchangeActivity
import com.norbelia.total.activity.order.AGOrderListActivity
import com.norbelia.total.activity.receipt.ReceiptListActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.LoginHelper
import com.norbelia.total.utils.StatusBarHelper
import com.norbelia.total.utils.AppNavigator
import com.norbelia.total.utils.FeatureFlags
import res.StringResources

/**
 * 功能描述:积分系统
 */
class IntegralSystemActivity : AGBaseActivity() {
    private val TAG = "IntegralSystemActivity"
    /**
     * Assigned in onCreate before any listener is bound or the view is used; reading it earlier,
     * including through getEdgeToEdgeFlexView, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityIntegralSystemBinding

    /**
     * Each of the four callback fields pairs one success handler, which starts a target activity,
     * with one failure handler, which toasts the login-failed text. They are created once, while
     * the activity object is constructed, and the same object is reused on every click of its
     * card.
     */
    private val receiptLoginCallback = LoginHelper.createLoginCallback(
        activity = this,
        onSuccess = ::onReceiptLoginSuccess,
        onFailure = ::onReceiptLoginFailure,
    )

    private val orderListLoginCallback = LoginHelper.createLoginCallback(
        activity = this,
        onSuccess = ::onOrderListLoginSuccess,
        onFailure = ::onOrderListLoginFailure,
    )

    private val vipLoginCallback = LoginHelper.createLoginCallback(
        activity = this,
        onSuccess = ::onVipLoginSuccess,
        onFailure = ::onVipLoginFailure,
    )

    private val giftLoginCallback = LoginHelper.createLoginCallback(
        activity = this,
        onSuccess = ::onGiftLoginSuccess,
        onFailure = ::onGiftLoginFailure,
    )

    /**
     * No action bar is requested; the layout brings its own top bar with the ivBack button.
     */
    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.NoActionBar
    }

    /**
     * Gives the base class the layout's top bar, which exists only after onCreate has inflated
     * binding.
     */
    override fun getEdgeToEdgeFlexView(): View {
        return binding.topBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setup(this)
        // Inflation and setContentView must come before bindClickListeners, which reads binding's
        // card views.
        binding = ActivityIntegralSystemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        bindClickListeners()
    }


    private fun initView() {
    }

    private fun bindClickListeners() {
        // Hide the shop-related entries when the flag is set
        if (FeatureFlags.isShopDisabled()) {
            binding.cvAiGift.visibility = View.GONE
            binding.cvAiShippingAddress.visibility = View.GONE
            binding.cvAiOrderList.visibility = View.GONE
        }
        // Back simply finishes this activity, returning to whatever screen launched it.
        binding.ivBack.setOnClickListener { onCloseClicked(it) }
        binding.cvAiGift.setOnClickListener { onGiftClicked(it) }
        binding.cvAiIntegralDetail.setOnClickListener { onIntegralDetailClicked(it) }
        binding.cvAiIntegral.setOnClickListener { onIntegralClicked(it) }
        binding.cvAiShippingAddress.setOnClickListener { onShippingAddressClicked(it) }
        binding.cvAiOrderList.setOnClickListener { onOrderListClicked(it) }
        binding.cvAiExchangeVip.setOnClickListener { onVipClicked(it) }
        binding.cvAiContact.setOnClickListener { onContactClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun onGiftClicked(view: View) {
        // Passes the gift callback's method references, so success opens GiftExchangeActivity and
        // failure shows the login-failed toast.
        LoginHelper.requireLogin(
            activity = this,
            onSuccess = giftLoginCallback::onSuccess,
            onFailure = giftLoginCallback::onFailure,
        )
    }

    private fun onIntegralDetailClicked(view: View) {
        startActivity(Intent(this, IntegralDetailActivity::class.java))
    }

    private fun onIntegralClicked(view: View) {
        startActivity(Intent(this, IntegralActivity::class.java))
    }

    private fun onShippingAddressClicked(view: View) {
        // After login this card opens ReceiptListActivity, the receipt list.
        LoginHelper.requireLogin(
            activity = this,
            onSuccess = receiptLoginCallback::onSuccess,
            onFailure = receiptLoginCallback::onFailure,
        )
    }

    private fun onOrderListClicked(view: View) {
        // After login this card opens AGOrderListActivity.
        LoginHelper.requireLogin(
            activity = this,
            onSuccess = orderListLoginCallback::onSuccess,
            onFailure = orderListLoginCallback::onFailure,
        )
    }

    private fun onVipClicked(view: View) {
        // After login this card opens ExchangeVipActivity.
        LoginHelper.requireLogin(
            activity = this,
            onSuccess = vipLoginCallback::onSuccess,
            onFailure = vipLoginCallback::onFailure,
        )
    }

    private fun onContactClicked(view: View) {
        // Goes straight to AppNavigator with no login step.
        AppNavigator.openContact(this)
    }

    /**
     * As in the other three success handlers, userInfo is not read; only the fact of success
     * decides the navigation.
     */
    private fun onReceiptLoginSuccess(userInfo: AGV2UserInfo) {
        startActivity(Intent(this, ReceiptListActivity::class.java))
    }

    /**
     * status is not inspected, so every failure reason, in all four failure handlers, produces the
     * same toast.
     */
    private fun onReceiptLoginFailure(status: LoginFailedStatus) {
        ToastUtils.show(StringResources.loginFailed)
    }

    private fun onOrderListLoginSuccess(userInfo: AGV2UserInfo) {
        startActivity(Intent(this, AGOrderListActivity::class.java))
    }

    private fun onOrderListLoginFailure(status: LoginFailedStatus) {
        ToastUtils.show(StringResources.loginFailed)
    }

    private fun onVipLoginSuccess(userInfo: AGV2UserInfo) {
        startActivity(Intent(this, ExchangeVipActivity::class.java))
    }

    private fun onVipLoginFailure(status: LoginFailedStatus) {
        ToastUtils.show(StringResources.loginFailed)
    }

    private fun onGiftLoginSuccess(userInfo: AGV2UserInfo) {
        startActivity(Intent(this, GiftExchangeActivity::class.java))
    }

    private fun onGiftLoginFailure(status: LoginFailedStatus) {
        ToastUtils.show(StringResources.loginFailed)
    }
}
