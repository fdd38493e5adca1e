/*
 * Runs the VIP purchase screen: the user picks a plan and a pay channel, then pays either through
 * the in-app payment helper or by scanning a generated QR code. onCreate calls setupViews, which
 * observes the user and loads admin params; onParamsLoaded caches those params and binds prices
 * and listeners. A buy tap goes through purchaseVip (login if needed), then startPurchaseFlow
 * (youth mode and agreement checks), startPayment and createOrder, and finally onOrderCreated,
 * which branches on the pay mode. The checked radio buttons and userLiveData are the shared state
 * that every step reads again rather than passing values along.
 */
package com.norbelia.total.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import com.norbelia.total.activity.base.AGBaseBindingActivity
import com.norbelia.total.activity.integral.ExchangeVipActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.databinding.ActivityOpenVipBinding
import com.norbelia.total.utils.AdminParamsCache
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.ImageHelper
import com.norbelia.total.utils.FeatureFlags
import com.norbelia.total.utils.ImageSaver
import com.norbelia.total.utils.LoginHelper
import com.norbelia.total.utils.Navigator
import com.norbelia.total.utils.OrderHelper
import com.norbelia.total.utils.PriceTips
import com.norbelia.total.utils.QrCodeGenerator
import com.norbelia.total.utils.ContactHelper
import com.norbelia.total.utils.StatusBarHelper
import com.norbelia.total.utils.UserIdHelper
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.AGVIpViewModel
import com.norbelia.total.viewmodel.AGViewModel
import com.bumptech.glide.Glide
import com.tencent.mmkv.MMKV
import dialog.DialogHelper
import payment.PaymentHelper
import res.ColorResources
import res.DrawableResources
import res.IdResources
import res.StringResources
import ak.ToastUtils

/**
 * Hosts the plan, pay-mode and pay-type radio groups and reacts to them; there is no state beyond
 * the firstLaunch flag and the view models.
 */
class VipOpenActivity :
    AGBaseBindingActivity<ActivityOpenVipBinding>(ActivityOpenVipBinding::inflate) {

    override fun getEdgeToEdgeFlexView(): View {

        return this.binding.contentLayout
    }

    private val logTag: String = "VipOpenActivity"

    /**
     * Maps the checked plan to 1..4 (1, 3 and 12 months, then permanent) or -1 when none is
     * checked; the value is sent as the plan id in createOrder and used to look up plan names.
     */
    fun getSelectedPlanIndex(): Int {
        return when {
            binding.rbMonth1.isChecked -> 1
            binding.rbMonth3.isChecked -> 2
            binding.rbMonth12.isChecked -> 3
            binding.rbPermanent.isChecked -> 4
            else -> -1
        }
    }

    /**
     * Reads prices from AdminParamsCache rather than the network, so it reflects the last
     * successful onParamsLoaded; with no cached params or no plan checked it falls back to 199.0,
     * e.g. rbMonth3 checked with cached params gives month_price_3.
     */
    fun getSelectedPrice(): Double {
        val adminParams = AdminParamsCache.getAdminParams() ?: return 199.0

        return when {
            binding.rbMonth1.isChecked -> adminParams.month_price_1
            binding.rbMonth3.isChecked -> adminParams.month_price_3
            binding.rbMonth12.isChecked -> adminParams.month_price_12
            binding.rbPermanent.isChecked -> adminParams.permanent_price
            else -> 199.0
        }
    }

    fun startPurchaseFlow() {
        // A true youth_mode flag in the default MMKV store sends the user to YouthModActivity and
        // no order is made.
        val minorMode = MMKV.defaultMMKV().decodeBool("youth_mode")
        if (minorMode) {
            startActivity(
                Intent(
                    this,
                    YouthModActivity::class.java
                )
            )
            return
        }

        // An already ticked agreement skips the confirmation dialog; otherwise the dialog shows
        // the plan name plus suffix and the price, and confirming ticks the box and pays.
        if (binding.cbAgreement.isChecked) {
            startPayment()
            return
        }
        val description =
            "${OrderHelper.getPlanName(this, getSelectedPlanIndex())}${getString(StringResources.planSuffix)}"
        val selectedPriceMessage = String.format(
            getString(StringResources.agreementMessage),
            description,
            getSelectedPrice()
        )
        DialogHelper.showDialog(
            this,
            DrawableResources.dialogIcon,
            getString(StringResources.agreementTitle),
            selectedPriceMessage,
            getString(StringResources.agreeAndPay),
            confirmAction = { payWithDefaultChannel(this) }
        )
    }

    /**
     * Used by purchaseVip: a successful login calls purchaseVip again, which now finds a user and
     * continues into startPurchaseFlow.
     */
    private val loginCallbackUser = LoginHelper.create(
        this,
        { info -> onLoginSucceeded(this, info) },
        { status -> onLoginFailed(status) }
    )

    /**
     * Used by the login button inside the QR panel; after login it starts an order only if QR mode
     * is still selected, so switching back to in-app meanwhile does nothing.
     */
    private val loginCallbackProfile = LoginHelper.create(
        this,
        { info -> onLoginCheck(this, info) },
        { status -> onLoginError(status) }
    )


    private fun onLoginSucceeded(
        owner: VipOpenActivity,
        info: AGV2UserInfo
    ) {
        owner.purchaseVip()
    }

    private fun onLoginFailed(status: LoginFailedStatus) {
        ToastUtils.show(StringResources.loginFailed)
    }

    private fun onLoginCheck(owner: VipOpenActivity, info: AGV2UserInfo) {
        if (owner.binding.rbPayInApp.isChecked) return
        if (owner.binding.rbPayByQr.isChecked) {
            owner.startPayment()
        }
    }

    private fun onLoginError(status: LoginFailedStatus) {
        ToastUtils.show(StringResources.loginFailed)
    }

    /**
     * Called from the "click to login" label; unlike the other login paths it passes no callbacks,
     * so the screen updates only through userLiveData and onResume.
     */
    private fun startLogin() {
        LoginHelper.login(this)
    }

    val agViewModel: AGViewModel by viewModels()

    val vipViewModel: AGVIpViewModel by viewModels()

    /**
     * Separates the first onResume, which follows onCreate that has already loaded params, from
     * later resumes that must reload them.
     */
    private var firstLaunch = true
    val userViewModel: AGUserViewModel by viewModels()

    private fun setupViews() {
        userViewModel.userLiveData.observe(this) { info -> onUserInfoChanged(info) }

        binding.llAvatar.setOnClickListener(::onAvatarClick)
        binding.ivBack.setOnClickListener(::onBackClick)
        // true here installs the plan and pay-type listeners and preselects the permanent plan
        // once params arrive.
        loadNetworkParams(true)

        // In-app mode shows the buy button and hides the QR panel. QR mode hides the buy button
        // and either shows a login prompt in the panel (no user) or calls updatePaymentPanel,
        // which creates an order at once.
        binding.rgPayMode.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                IdResources.rbPayInApp -> {
                    binding.llQrPanel.visibility = View.GONE
                    binding.tvBuy.visibility = View.VISIBLE
                }

                IdResources.rbPayByQr -> {
                    binding.tvBuy.visibility = View.GONE
                    if (userViewModel.userLiveData.value == null) {
                        binding.llQrPanel.visibility = View.VISIBLE
                        binding.ivQrCode.visibility = View.GONE
                        binding.tvQrHint.text = resources.getString(StringResources.qrLoginHint)
                        binding.tvQrAction.visibility = View.VISIBLE
                        binding.tvRefresh.visibility = View.GONE
                        binding.tvQrAction.text = resources.getString(StringResources.login)
                        binding.tvQrAction.setOnClickListener(::onLoginButtonClick)
                    } else {
                        updatePaymentPanel()
                    }
                }
            }
        }

        // The listener is already set, so if this changes the checked state its in-app branch runs
        // and sets the initial visibility.
        binding.rbPayInApp.isChecked = true
        binding.tvBuy.setOnClickListener(::onBuyClick)

        binding.tvExchangeVip.setOnClickListener(::onExchangeClick)
        // This second call replaces the listener from the line above; both handlers open
        // ExchangeVipActivity.
        binding.tvExchangeVip.setOnClickListener(::onExchangeButtonClick)

        // With the flag on, the agreement row is hidden and pre-ticked, so startPurchaseFlow and
        // showPaymentDetail never show their agreement dialogs.
        if (FeatureFlags.isEnabled()) {
            binding.llAgreement.visibility = View.GONE
            binding.tvSupport.visibility = View.GONE
            binding.cbAgreement.isChecked = true
        }
    }

    private fun onLoginButtonClick(view: View) {
        LoginHelper.login(
            this,
            loginCallbackProfile::onSuccess,
            loginCallbackProfile::onFailure
        )
    }

    private fun onBuyClick(view: View) {
        purchaseVip()
    }

    private fun onExchangeClick(view: View) {
        startActivity(Intent(this@VipOpenActivity, ExchangeVipActivity::class.java))
    }

    private fun onExchangeButtonClick(view: View) {
        startActivity(
            Intent(
                this@VipOpenActivity,
                ExchangeVipActivity::class.java
            )
        )
    }

    private fun onUserInfoChanged(userInfo: AGV2UserInfo?) {
        AppLogger.debug(logTag, "userInfo:vip_expiry_time: ${userInfo?.vip_expiry_time}")
        bindUserInfo(userInfo)
    }

    private fun onAvatarClick(view: View) {
        Navigator.openAvatar(this)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * restoreSelection is true only for the load from setupViews; reloads from onResume pass false
     * so listeners are not added again and the user's chosen plan is not reset to permanent.
     */
    private fun bindAdminParams(params: AdminParams, restoreSelection: Boolean) {
        binding.tvPrivileges.text = params.vip_membership_privileges
        if (params.vip_membership_privileges.isEmpty()) {
            binding.tvPrivileges.visibility = View.GONE
        }
        binding.tvUserAgreement.setOnClickListener { openUserAgreement(it) }
        binding.tvPrivacyPolicy.setOnClickListener { openPrivacyPolicy(it) }
        // One switch, PaymentHelper.isPriceVisible, shows or hides all four plan buttons together.
        binding.rbMonth1.visibility = if (PaymentHelper.isPriceVisible()) View.VISIBLE else View.GONE
        binding.rbMonth3.visibility = if (PaymentHelper.isPriceVisible()) View.VISIBLE else View.GONE
        binding.rbMonth12.visibility = if (PaymentHelper.isPriceVisible()) View.VISIBLE else View.GONE
        binding.rbPermanent.visibility = if (PaymentHelper.isPriceVisible()) View.VISIBLE else View.GONE
        // Each label is the plan name, a newline, the yuan sign and the price, e.g. month_price_1
        // of 30.0 gives "…\n￥30.0".
        binding.rbMonth1.text = "${getResources().getString(StringResources.vipMonth1)}\n￥${params.month_price_1}"
        binding.rbMonth3.text = "${getResources().getString(StringResources.vipMonth3)}\n￥${params.month_price_3}"
        binding.rbMonth12.text = "${getResources().getString(StringResources.vipMonth12)}\n￥${params.month_price_12}"
        binding.rbPermanent.text = "${getResources().getString(StringResources.vipPermanent)}\n￥${params.permanent_price}"
        val aliMod = PaymentHelper.getAlipayId()
        val wxMod = PaymentHelper.getWechatId()
        // If both channel ids are empty, the pay-type group and the in-app mode are hidden,
        // leaving QR as the only visible mode. If one is empty, it is hidden and the other is
        // checked. If both are set, the group keeps its current selection.
        if (aliMod.isEmpty() && wxMod.isEmpty()) {
            binding.rgPayType.visibility = View.GONE
            binding.rbPayInApp.visibility = View.GONE
        } else if (aliMod.isEmpty()) {
            binding.rbAlipay.visibility = View.GONE
            binding.rbWechat.visibility = View.VISIBLE
            binding.rbWechat.isChecked = true
        } else if (wxMod.isEmpty()) {
            binding.rbWechat.visibility = View.GONE
            binding.rbAlipay.visibility = View.VISIBLE
            binding.rbAlipay.isChecked = true
        }
        binding.tvCustomerService.setOnClickListener { onCustomerServiceClick(it) }
        binding.tvSupport.setOnClickListener { onSupportClick(it) }
        if (restoreSelection) {
            // Every plan change shows the pay-type group and refreshes the tips, and in QR mode
            // with a logged-in user it places a fresh order through payWhenAgreed; only the
            // permanent plan takes its tips from PriceTips.
            binding.rgPlan.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    IdResources.rbMonth1 -> {
                        binding.tvPayTips.text = getString(StringResources.payTips)
                        updatePayTypeButtons()
                        payWhenAgreed()
                    }

                    IdResources.rbMonth3 -> {
                        binding.tvPayTips.text = getString(StringResources.payTips)
                        updatePayTypeButtons()
                        payWhenAgreed()
                    }

                    IdResources.rbMonth12 -> {
                        binding.tvPayTips.text = getString(StringResources.payTips)
                        updatePayTypeButtons()
                        payWhenAgreed()
                    }

                    IdResources.rbPermanent -> {
                        binding.tvPayTips.text = PriceTips.getTips(this, "vip_pay_tips_")
                        updatePayTypeButtons()
                        payWhenAgreed()
                    }
                }
            }
            // Switching channel updates the QR hint and, under the same conditions, places a new
            // order so the code matches the channel.
            binding.rgPayType.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    IdResources.rbAlipay -> {
                        binding.tvQrHint.text = resources.getString(StringResources.qrHintAlipay)
                        payWhenAgreed()
                    }

                    IdResources.rbWechat -> {
                        binding.tvQrHint.text = resources.getString(StringResources.qrHintWechat)
                        payWhenAgreed()
                    }
                }
            }
        }
        // Runs after the listeners are in place, so if this changes the checked state the
        // permanent branch fills the tips and shows the pay-type buttons.
        if (restoreSelection) {
            binding.rbPermanent.isChecked = true
        }
    }

    private fun openUserAgreement(view: View) {
        Navigator.openUserAgreement(this)
    }

    private fun openPrivacyPolicy(view: View) {
        Navigator.openPrivacyPolicy(this)
    }

    private fun onCustomerServiceClick(view: View) {
        ContactHelper.open(this)
    }

    private fun onSupportClick(view: View) {
        ContactHelper.open(this)
    }

    /**
     * Ticking the agreement before paying makes later flows skip the dialog for the rest of this
     * screen's life.
     */
    private fun payWithDefaultChannel(owner: VipOpenActivity) {
        owner.binding.cbAgreement.isChecked = true
        owner.startPayment()
    }

    /**
     * The refresh button rebuilds the activity; the new instance runs onCreate and loads params
     * and user info again.
     */
    private fun recreateActivity(view: View) {
        recreate()
    }

    /**
     * A non-null user gets an avatar, a nickname (with a default when empty) and VIP status, and a
     * permanent VIP sees support instead of plans. A null user gets the placeholder avatar and a
     * "click to login" button in place of the nickname.
     */
    private fun bindUserInfo(user: AGV2UserInfo?) {
        if (user != null) {
            val avatar = user.avatar
            // Without a placeholder drawable the avatar is not loaded at all, even when the URL is
            // present.
            if (!TextUtils.isEmpty(avatar)) {
                val placeholder = ImageHelper.getPlaceholder(this)
                if (placeholder != null) {
                    Glide.with(this)
                        .load(avatar)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(binding.ivAvatar)
                }
            }

            var nickname = user.nickname
            if (TextUtils.isEmpty(nickname)) {
                nickname = getString(StringResources.defaultNickname)
            }
            binding.idDeviceInfo.text = nickname
            binding.idDeviceInfo.setTextColor(user.getNickNameColor(true))
            binding.tvVipStatus.text = user.vipStatusMessage

            if (user.isPermanentVIP) {
                binding.llPlans.visibility = View.GONE
                binding.tvSupport.visibility = View.VISIBLE
            } else {
                binding.llPlans.visibility = View.VISIBLE
                binding.tvSupport.visibility = View.GONE
            }

            if (user.isVip()) {
                binding.tvVipTitle.text = getResources().getString(StringResources.titleVip)
            } else {
                binding.tvVipTitle.text = getResources().getString(StringResources.titleNotVip)
            }

            binding.idLoginLogout.visibility = View.GONE
            binding.idDeviceInfo.visibility = View.VISIBLE
        } else {
            val placeholder = ImageHelper.getPlaceholder(this)
            if (placeholder != null) {
                Glide.with(this)
                    .load(placeholder)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(binding.ivAvatar)
            }

            // Resets the login label to wrap its content and restyles it with the login colours
            // and no stroke each time the user is absent.
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            )
            binding.idLoginLogout.layoutParams = layoutParams
            binding.idLoginLogout.delegate.setBackgroundColor(
                getResources().getColor(ColorResources.loginBackground)
            )
            binding.idLoginLogout.delegate.setStrokeColor(ColorResources.loginText)
            binding.idLoginLogout.delegate.setStrokeWidth(0)
            binding.idLoginLogout.setTextColor(getResources().getColor(ColorResources.loginText))
            binding.idLoginLogout.text = getResources().getString(StringResources.clickToLogin)
            binding.idLoginLogout.setOnClickListener { view -> onLogoutClick(view) }
            binding.idLoginLogout.visibility = View.VISIBLE
            binding.idDeviceInfo.visibility = View.GONE
        }
    }

    private fun onLogoutClick(view: View) {
        startLogin()
    }

    /**
     * Called on every plan change. The buy label follows OrderHelper.isEnabled. With FeatureFlags
     * off, the agreement row is shown and support hidden.
     */
    private fun updatePayTypeButtons() {
        binding.rgPayType.visibility = View.VISIBLE
        if (OrderHelper.isEnabled()) {
            binding.tvBuy.text = resources.getString(StringResources.buyNowAlternate)
        } else {
            binding.tvBuy.text = resources.getString(StringResources.buyNow)
        }
        if (!FeatureFlags.isEnabled()) {
            binding.tvSupport.visibility = View.GONE
            binding.llAgreement.visibility = View.VISIBLE
        }
    }

    /**
     * Reads the current user from userLiveData; with none, login is started and its callback
     * re-enters this method after success.
     */
    private fun purchaseVip() {
        val user = userViewModel.userLiveData.value
        if (user == null) {
            LoginHelper.login(
                this,
                loginCallbackUser::onSuccess,
                loginCallbackUser::onFailure
            )
            return
        }
        startPurchaseFlow()
    }

    /**
     * A null bitmap is ignored; otherwise ImageSaver stores it.
     */
    private fun saveQrImage(bitmap: Bitmap?, owner: VipOpenActivity, view: View) {
        if (bitmap == null) {
            return
        }
        ImageSaver.saveBitmap(owner, bitmap)
    }

    /**
     * Shows loading, and both callbacks dismiss it. channel is "qr" or "app" and the pay type is 1
     * for Alipay, else 2, e.g. 12 months by WeChat in QR mode sends plan "3", pay type "2",
     * channel "qr", plus the price from getSelectedPrice.
     */
    private fun createOrder(
        userId: String,
        cardNumber: String,
        description: String
    ) {
        showLoading()
        val channel = if (binding.rbPayByQr.isChecked) "qr" else "app"
        val payTypeId = if (binding.rbAlipay.isChecked) 1 else 2
        vipViewModel.createVipOrder(
            userId,
            getSelectedPlanIndex().toString(),
            payTypeId.toString(),
            cardNumber,
            getSelectedPrice(),
            description,
            channel,
            { orderDetail -> onOrderCreated(this, payTypeId, orderDetail) },
            { message -> onOrderFailed(this, message) }
        )
    }

    /**
     * In QR mode the order is shown as a code on screen; otherwise PaymentHelper.pay receives the
     * order, the pay type id and userViewModel.
     */
    private fun onOrderCreated(
        owner: VipOpenActivity,
        payTypeId: Int,
        orderDetail: CourseSkuCodeDetail
    ) {
        owner.dismissLoading()
        if (owner.binding.rbPayByQr.isChecked) {
            owner.showPaymentDetail(orderDetail)
            return
        }
        PaymentHelper.pay(
            owner,
            orderDetail,
            payTypeId,
            owner.userViewModel
        )
    }

    private fun onOrderFailed(owner: VipOpenActivity, message: String) {
        owner.dismissLoading()
        ToastUtils.show(message)
    }

    /**
     * The card number is the configured id of the selected channel (Alipay if checked, otherwise
     * WeChat), with a null id sent as an empty string.
     */
    private fun startPayment() {
        val userId = UserIdHelper.userId(this)
        val cardNumber =
            if (binding.rbAlipay.isChecked) PaymentHelper.getAlipayId() else PaymentHelper.getWechatId()
        val description =
            OrderHelper.getOrderDescription(this, getSelectedPlanIndex(), userId)
        this.createOrder(
            userId = userId,
            cardNumber = cardNumber ?: "",
            description = description
        )
    }

    /**
     * Shows loading until one of the two callbacks dismisses it.
     */
    private fun loadNetworkParams(restoreSelection: Boolean) {

        showLoading()
        agViewModel.getNetWorkParams(
            { params -> onParamsLoaded(this, restoreSelection, params) },
            { message -> onParamsFailed(this, message) }
        )
    }

    /**
     * Caches before binding so getSelectedPrice, and any listener fired while binding, read the
     * new prices.
     */
    private fun onParamsLoaded(owner: VipOpenActivity, restoreSelection: Boolean, params: AdminParams) {
        owner.dismissLoading()
        AdminParamsCache.saveAdminParams(params)
        owner.bindAdminParams(params, restoreSelection)
    }

    private fun onParamsFailed(owner: VipOpenActivity, message: String) {
        owner.dismissLoading()
        ToastUtils.show(message)
    }

    /**
     * Returns quietly if the user switched to in-app before the order arrived. With the agreement
     * unticked, a dialog either ticks it and re-enters here, or closes the screen on cancel.
     * Otherwise it renders the QR panel.
     */
    private fun showPaymentDetail(
        orderDetail: CourseSkuCodeDetail
    ) {
        if (binding.rbPayInApp.isChecked) return
        if (!binding.cbAgreement.isChecked) {
            val description =
                "${OrderHelper.getPlanName(this, getSelectedPlanIndex())}${getString(StringResources.planSuffix)}"
            val selectedPriceMessage = String.format(
                getString(StringResources.agreementMessage),
                description,
                getSelectedPrice()
            )
            DialogHelper.showDialog(
                this,
                DrawableResources.dialogIcon,
                getString(StringResources.agreementTitle),
                selectedPriceMessage,
                getString(StringResources.agreeAndPay),
                confirmAction = { onPaymentConfirmed(this, orderDetail) },
                cancelAction = { onPaymentCancelled(this) }
            )
            return
        }

        binding.llQrPanel.visibility = View.GONE
        showLoading()
        // The code encodes the order's courseSkuCode and is shown through Glide only when a
        // placeholder drawable exists; the save button keeps this same bitmap.
        val qrBitmap = QrCodeGenerator.createQrBitmap(orderDetail.courseSkuCode)
        binding.ivQrCode.visibility = View.VISIBLE

        val placeholder = ImageHelper.getPlaceholder(this)
        if (placeholder != null) {
            Glide.with(this)
                .load(qrBitmap)
                .placeholder(placeholder)
                .error(placeholder)
                .into(binding.ivQrCode)
        }

        binding.tvQrAction.visibility = View.VISIBLE
        binding.tvRefresh.visibility = View.VISIBLE
        binding.tvQrAction.text = getString(StringResources.saveQrCode)
        binding.tvQrAction.setOnClickListener { saveQrImage(qrBitmap, this, it) }
        binding.tvRefresh.setOnClickListener { view -> recreateActivity(view) }
        dismissLoading()
        binding.llQrPanel.visibility = View.VISIBLE
        // The hint follows the checked channel; with neither checked it keeps its previous text.
        if (binding.rbAlipay.isChecked) {
            binding.tvQrHint.text = resources.getString(StringResources.qrHintAlipay)
            return
        }
        if (binding.rbWechat.isChecked) {
            binding.tvQrHint.text = resources.getString(StringResources.qrHintWechat)
            return
        }

    }

    private fun onPaymentConfirmed(owner: VipOpenActivity, orderDetail: CourseSkuCodeDetail) {
        owner.binding.cbAgreement.isChecked = true
        owner.showPaymentDetail(orderDetail)
    }

    private fun onPaymentCancelled(owner: VipOpenActivity) {
        owner.finish()
    }

    /**
     * The status bar is set up before setupViews binds listeners and starts the first params load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setup(this)
        setupViews()
    }

    /**
     * User info is refreshed on every resume. Later resumes also reload params without resetting
     * the selection and, in QR mode, rebuild the QR panel with a fresh order.
     */
    override fun onResume() {
        super.onResume()
        userViewModel.getUserInfo()
        if (!firstLaunch) {
            loadNetworkParams(false)
            if (binding.rbPayByQr != null && binding.rbPayByQr.isChecked) {
                updatePaymentPanel()
            }
        }
        firstLaunch = false
    }

    /**
     * Without a user it shows the same login prompt as the pay-mode listener; with one it starts
     * an order, whose result fills the panel.
     */
    private fun updatePaymentPanel() {
        val user = userViewModel.userLiveData.value
        if (user == null) {
            binding.llQrPanel.visibility = View.VISIBLE
            binding.ivQrCode.visibility = View.GONE
            binding.tvQrHint.text = resources.getString(StringResources.qrLoginHint)
            binding.tvQrAction.visibility = View.VISIBLE
            binding.tvRefresh.visibility = View.GONE
            binding.tvQrAction.text = resources.getString(StringResources.login)
            binding.tvQrAction.setOnClickListener(::onLoginButtonClick)
            return
        }
        startPayment()
    }

    /**
     * Places an order only when QR mode is checked and a user is loaded; the agreement itself is
     * checked later in showPaymentDetail.
     */
    private fun payWhenAgreed() {
        if (binding.rbPayByQr != null && binding.rbPayByQr.isChecked && userViewModel.userLiveData.value != null) {
            startPayment()
        }
    }
}
