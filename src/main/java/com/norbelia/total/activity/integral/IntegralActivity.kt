/*
 * Runs the integral screen: a user header, the integral total, preset or custom recharge amounts,
 * a pay channel and pay mode, and links to exchange, withdraw and detail screens. Actions that
 * need an account go through LoginCallbackRegistry, and the callback object set just before
 * login() decides what runs after a successful login. Order creation in createIntegralOrder2 reads
 * the radio buttons and checkboxes as they are at that moment. It may first ask for agreement
 * through a dialog, then asks AGIntegralViewModel for an order, whose result starts in-app payment
 * or draws a QR code. onResume reloads user info, the total and admin params each time the screen
 * comes back.
 */
package com.norbelia.total.activity.integral

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

import com.norbelia.total.activity.VipOpenActivity
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.goods.GiftExchangeActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.bean.IntegralTotal
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.utils.AdminParamsCache
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.AppNavigator
import com.norbelia.total.utils.ImageHelper
import com.norbelia.total.utils.ContactHelper
import com.norbelia.total.utils.DeviceHelper
import com.norbelia.total.utils.FeatureFlags
import com.norbelia.total.utils.ImageSaver
import com.norbelia.total.utils.LoginCallbackRegistry
import com.norbelia.total.utils.QrCodeGenerator
import com.norbelia.total.utils.StatusBarHelper
import com.norbelia.total.viewmodel.AGIntegralViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import com.norbelia.total.viewmodel.AGViewModel
import com.bumptech.glide.Glide

import databinding.ActivityIntegralBinding
import dialog.PaymentDialogHelper
import payment.PaymentHelper
import com.norbelia.total.R
import ak.ToastUtils

/**
 * Keeps one callback instance for each fixed purpose; RechargeLoginCallback is instead created on
 * each confirm because it carries the typed amount.
 */
class IntegralActivity : AGBaseActivity() {

    private val tag = "IntegralActivity"
    /**
     * Lazy ViewModelProvider lookups are scoped to this activity, so every onResume reuses the
     * same view model instances.
     */
    private val integralViewModel by lazy { ViewModelProvider(this)[AGIntegralViewModel::class.java] }
    private val viewModel by lazy { ViewModelProvider(this)[AGViewModel::class.java] }
    /**
     * The same instance is handed to the registry on every login attempt for that purpose.
     */
    private val giftLoginCallback = GiftLoginCallback()
    private val payLoginCallback = PayLoginCallback()
    private val integralLoginCallback = IntegralLoginCallback()
    private val vipLoginCallback = VipLoginCallback()

    /**
     * Not private because the helper functions reach it through an activity parameter, and
     * PaymentHelper.pay receives it.
     */
    val userViewModel by lazy { ViewModelProvider(this)[AGUserViewModel::class.java] }
    /**
     * Assigned in onCreate; any listener, callback or getEdgeToEdgeFlexView call before that would
     * throw.
     */
    lateinit var mBinding: ActivityIntegralBinding


    /**
     * Reads mBinding, so it is only valid once onCreate has inflated the layout.
     */
    override fun getEdgeToEdgeFlexView(): View {
        return mBinding.contentLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation must come before bindClickListeners, which reads views from mBinding.
        mBinding = ActivityIntegralBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        StatusBarHelper.setup(this)
        bindClickListeners()

    }

    private fun bindClickListeners() {
        this.mBinding.tvCustomerService.setOnClickListener {
            ContactHelper.open(this)
        }

        // Hidden when FeatureFlags.isRestricted() returns true; its click listener is still
        // attached below.
        this.mBinding.tvExchangeGift.isVisible = !FeatureFlags.isRestricted()
        this.mBinding.tvExchangeGift.setOnClickListener {
            LoginCallbackRegistry.with(this).setCallback(giftLoginCallback).login()
        }
        // 开通vip
        this.mBinding.tvExchangeVip.setOnClickListener {
            LoginCallbackRegistry.with(this).setCallback(vipLoginCallback).login()
        }
        this.mBinding.tvOpenVip.setOnClickListener {
            startActivity(Intent(this, VipOpenActivity::class.java))
        }
        this.mBinding.tvNavigate.setOnClickListener {
            AppNavigator.open(this)
        }
        this.mBinding.tvWithdraw.setOnClickListener {
            startActivity(Intent(this, WithDrawActivity::class.java))
        }
        this.mBinding.ivBack.setOnClickListener {
            finish()
        }
        this.mBinding.tvIntegralDetail.setOnClickListener {
            startActivity(Intent(this, IntegralDetailActivity::class.java))
        }

        // Any of the four preset ids reveals the channel and mode groups. clearCheck reports -1 to
        // this listener, which matches no branch, so clearing from the custom dialog leaves the
        // groups as they were.
        mBinding.rgAmount.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbAmount1000,
                R.id.rbAmount5000,
                R.id.rbAmount15000,
                R.id.rbAmount50000 -> {
                    showPaymentOptions()
                }
            }
        }

        // Button mode hides the QR panel and shows the pay button. QR mode hides the button and
        // creates an order straight after login through IntegralLoginCallback, so the code appears
        // without a pay tap.
        mBinding.rgPayMode.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.pay_mode_button) {
                mBinding.llQrCode.setVisibility(View.GONE)
                mBinding.tvPay.setVisibility(View.VISIBLE)
            } else if (checkedId == R.id.rbQrPay) {
                mBinding.tvPay.setVisibility(View.GONE)
                LoginCallbackRegistry.with(this).setCallback(integralLoginCallback).login()
            }
        }

        // After login, PayLoginCallback runs submitPayment, which needs a preset amount to be
        // checked.
        mBinding.tvPay.setOnClickListener {
            LoginCallbackRegistry.with(this).setCallback(payLoginCallback).login()
        }

        // Besides swapping the tip text, each channel change logs in and tries an order.
        // createIntegralOrder2 stops with a toast if no preset amount is checked.
        mBinding.rgPayChannel.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbPayTypeOne) {
                mBinding.tvPayChannelTip.text = resources.getString(R.string.pay_channel_tip_one)
            } else if (checkedId == R.id.pay_channel_two) {
                mBinding.tvPayChannelTip.text = resources.getString(R.string.pay_channel_tip_two)
            }
            LoginCallbackRegistry.with(this).setCallback(integralLoginCallback).login()
        }

        mBinding.tvCustomAmount.setOnClickListener {
            showRechargeDialog()
        }
    }

    /**
     * Only reveals the groups and relabels the pay button; no order is created here.
     */
    private fun showPaymentOptions() {
        mBinding.rgPayChannel.visibility = View.VISIBLE
        mBinding.rgPayMode.visibility = View.VISIBLE
        mBinding.tvPay.text = getString(R.string.pay_now)
    }

    /**
     * Runs on every return to the screen, for example after payment or exchange screens, so user
     * info, total and params are fetched again each time.
     */
    override fun onResume() {
        super.onResume()
        userViewModel.getUserInfo()
        observeViewModels()
        loadNetworkParams()

    }

    /**
     * Maps the checked preset to its amount. With none checked it returns 0, which
     * createIntegralOrder2 rejects as non-positive.
     */
    private fun getSelectedAmount(): Long {
        return when {
            mBinding.rbAmount1000.isChecked -> 1000L
            mBinding.rbAmount5000.isChecked -> 5000L
            mBinding.rbAmount15000.isChecked -> 15000L
            mBinding.rbAmount50000.isChecked -> 50000L
            else -> 0L
        }
    }

    // ── LoginCallback implementations ────────────────────────────────────────

    private inner class PayLoginCallback : LoginCallback {
        /**
         * Continues the pay-button flow once the user is logged in.
         */
        override fun onSuccess(userInfo: AGV2UserInfo) {
            proceedAfterLogin()
        }

        override fun onFailure(status: LoginFailedStatus) {
            // The flow ends here; nothing is retried after a failed login.
            AppLogger.debug(tag, "onFailure login_cancel 1")
            ToastUtils.show(R.string.login_failed)
        }
    }

    private inner class IntegralLoginCallback : LoginCallback {
        override fun onSuccess(userInfo: AGV2UserInfo) {
            // With agreement checking ticked, this post-login order is skipped, so QR mode and
            // channel changes create no order; only the pay button and custom amount paths still
            // do.
            if (mBinding.cbCheckAgreement.isChecked) {
                return
            }
            // Null tells createIntegralOrder2 to use the selected preset amount.
            createIntegralOrder2(null)
        }

        override fun onFailure(status: LoginFailedStatus) {
            ToastUtils.show(R.string.login_failed)
        }
    }

    private inner class VipLoginCallback : LoginCallback {
        override fun onSuccess(userInfo: AGV2UserInfo) {
            startActivity(Intent(this@IntegralActivity, ExchangeVipActivity::class.java))
        }

        override fun onFailure(status: LoginFailedStatus) {
            ToastUtils.show(R.string.login_failed)
        }
    }

    private inner class GiftLoginCallback : LoginCallback {
        override fun onSuccess(userInfo: AGV2UserInfo) {
            startActivity(Intent(this@IntegralActivity, GiftExchangeActivity::class.java))
        }

        override fun onFailure(status: LoginFailedStatus) {
            ToastUtils.show(R.string.login_failed)
        }
    }

    /**
     * The amount is fixed when the dialog is confirmed, so later radio changes cannot alter it.
     */
    private inner class RechargeLoginCallback(private val amount: Long) : LoginCallback {
        override fun onSuccess(userInfo: AGV2UserInfo) {
            createOrderAfterLogin(amount)
        }

        override fun onFailure(status: LoginFailedStatus) {
            ToastUtils.show(R.string.login_failed)
        }
    }

    // ── observeViewModels / loadNetworkParams ─────────────────────────────────

    private fun observeViewModels() {
        // observeViewModels runs on every onResume. Without clearing first, each resume would add
        // another observer, and bindUserInfo would run once per observer on each update.
        userViewModel.userLiveData.removeObservers(this)
        userViewModel.userLiveData.observe(this) { userInfo ->
            handleUserInfo(userInfo)
        }

        // Requested on each resume; success writes the total, failure shows the message as a
        // toast.
        integralViewModel.integralRank(
            { total -> showIntegralTotal(total) },
            { msg -> showToast(msg) }
        )
    }

    private fun handleUserInfo(userInfo: AGV2UserInfo?) {
        bindUserInfo(userInfo)
    }

    private fun showIntegralTotal(data: IntegralTotal) {
        mBinding.tvTotalIntegral.text = data.total_fraction.toString()
    }

    private fun showToast(message: String) {
        ToastUtils.show(message)
    }

    /**
     * Paired with dismissLoading in both callbacks; if neither callback ran, the loading indicator
     * would stay up.
     */
    private fun loadNetworkParams() {
        showLoading()
        viewModel.getNetWorkParams(
            { params -> applyAdminParams(params) },
            { msg -> showParamsError(msg) }
        )
    }

    private fun applyAdminParams(params: AdminParams) {
        dismissLoading()
        // Stores the params in AdminParamsCache so other code can read them.
        AdminParamsCache.saveAdminParams(params)
    }

    private fun showParamsError(message: String) {
        dismissLoading()
        ToastUtils.show(message)
    }

    /**
     * A non-null user gets avatar and nickname with the login label hidden; null shows the
     * placeholder avatar and a login label instead.
     */
    private fun bindUserInfo(agv2UserInfo: AGV2UserInfo?) {
        if (agv2UserInfo != null) {
            val avatarUrl = agv2UserInfo.avatar
            // The avatar loads only when the URL is non-empty and a placeholder exists; otherwise
            // the image view keeps what it had.
            if (!TextUtils.isEmpty(avatarUrl)) {
                val errorDrawable = ImageHelper.getPlaceholder(this)
                if (errorDrawable != null) {
                    Glide.with(this).load(avatarUrl).placeholder(errorDrawable).error(errorDrawable)
                        .into(mBinding.ivAvatar)
                }
            }

            var nickname = agv2UserInfo.nickname
            // A null or empty nickname falls back to the default string.
            if (TextUtils.isEmpty(nickname)) {
                nickname = getString(R.string.default_nickname)
            }
            mBinding.idDeviceInfo.text = nickname
            val nickNameColor = agv2UserInfo.getNickNameColor(true)
            mBinding.idDeviceInfo.setTextColor(nickNameColor)
            mBinding.idLoginLogout.visibility = View.GONE
            mBinding.idDeviceInfo.visibility = View.VISIBLE
        } else {
            // With no user, the placeholder drawable itself is loaded into the avatar.
            val errorDrawable = ImageHelper.getPlaceholder(this)
            if (errorDrawable != null) {
                Glide.with(this).load(errorDrawable).placeholder(errorDrawable).error(errorDrawable)
                    .into(mBinding.ivAvatar)
            }

            // Layout and styling of the login label are reset on every null bind.
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            mBinding.idLoginLogout.setLayoutParams(layoutParams)
            mBinding.idLoginLogout.getDelegate()
                .setBackgroundColor(resources.getColor(R.color.login_background))
            mBinding.idLoginLogout.getDelegate().setStrokeColor(resources.getColor(R.color.accent))
            mBinding.idLoginLogout.getDelegate()
                .setStrokeWidth(0)
            mBinding.idLoginLogout.setTextColor(
                resources.getColor(
                    R.color.accent
                )
            )
            mBinding.idLoginLogout.setText(resources.getString(R.string.login))
            val activity = this
            mBinding.idLoginLogout.setOnClickListener {
                // Uses payLoginCallback, so a login from here goes on to submitPayment, which
                // toasts "please select amount" when no preset is checked.
                LoginCallbackRegistry.with(activity).setCallback(payLoginCallback).login()
            }
            mBinding.idLoginLogout.visibility = View.VISIBLE
            mBinding.idDeviceInfo.visibility = View.GONE
        }
    }

    /**
     * A null amountInMillis uses the preset and requires one to be checked; a non-null value is
     * the custom amount. Example: preset 5000 gives price 5.0 and a course name of prefix, "5000",
     * suffix.
     */
    private fun createIntegralOrder2(amountInMillis: Long?) {
        val macAddress = DeviceHelper.getMacAddress(this)
        val amount: Long = amountInMillis ?: getSelectedAmount()
        // Only the preset path checks the radios; custom amounts were already checked to be at
        // least 1000 in onRechargeConfirm.
        if (amountInMillis == null) {
            if (!mBinding.rbAmount1000.isChecked && !mBinding.rbAmount5000.isChecked
                && !mBinding.rbAmount15000.isChecked && !mBinding.rbAmount50000.isChecked
            ) {
                ToastUtils.show(R.string.please_select_amount)
                return
            }
        }
        // Catches the 0 returned by getSelectedAmount and any non-positive amount passed in.
        if (amount <= 0) {
            ToastUtils.show(R.string.amount_must_be_positive)
            return
        }
        // Example: 15000 becomes a price of 15.0.
        val price = amount / 1000.0
        val courseName = getString(R.string.course_name_prefix) + amount +
            getString(R.string.course_name_suffix)
        // Any state other than QR checked counts as "app", including when no mode is checked.
        val orientation = if (mBinding.rbQrPay.isChecked) "qr" else "app"
        // The second channel is used whenever the first is not checked, even if none is; payType
        // and channelName follow the same choice.
        val payType = if (mBinding.rbPayTypeOne.isChecked) 1 else 2
        val channelName = if (mBinding.rbPayTypeOne.isChecked) PaymentHelper.getAlipayId() else PaymentHelper.getWechatId()
        // When agreement checking is on but not yet agreed, a dialog shows the amount and price
        // and no order is made. Confirming ticks cbAgreement and reruns with the same
        // amountInMillis, so the second pass gets past this gate.
        if (mBinding.cbCheckAgreement.isChecked && !mBinding.cbAgreement.isChecked) {
            val title = getString(R.string.agreement_title)
            val msg = String.format(getString(R.string.agreement_message), amount, amount / 1000.0)
            val nagText = getString(R.string.agreement_confirm)
            PaymentDialogHelper.showDialog(
                this,
                R.style.dialog_theme,
                title,
                msg,
                nagText,
                onNegative = { retryCreateOrder(this, amountInMillis) }
            )
            return
        }
        // Dismissed again in onOrderCreated or onOrderError.
        showLoading()
        integralViewModel.createIntegralOrder(
            macAddress,
            amount,
            payType.toString(),
            channelName,
            price,
            courseName,
            orientation,
            { data ->
                onOrderCreated(this, courseName, amount, payType, data)
            },
            { msg ->
                onOrderError(this, msg)
            })
    }

    private fun createOrderAfterLogin(amountInMillis: Long?) {
        createIntegralOrder2(amountInMillis)
    }

    private fun proceedAfterLogin() {
        submitPayment()
    }

    /**
     * Stops with a toast unless a preset is checked, then takes the preset path.
     */
    private fun submitPayment() {
        if (!mBinding.rbAmount1000.isChecked && !mBinding.rbAmount5000.isChecked
            && !mBinding.rbAmount15000.isChecked && !mBinding.rbAmount50000.isChecked
        ) {
            ToastUtils.show(R.string.please_select_amount)
            return
        }
        createIntegralOrder2(null)
    }

    /**
     * QR versus app mode is read when the response arrives, not when the request was sent, so
     * switching mode while waiting changes which path runs.
     */
    private fun onOrderCreated(
        activity: IntegralActivity, courseName: String, amount: Long,
        payType: Int, courseSkuCodeDetail: CourseSkuCodeDetail,
    ) {
        activity.dismissLoading()
        if (activity.mBinding.rbQrPay.isChecked) {
            activity.showOrderPayment(courseSkuCodeDetail, courseName, amount)
        } else {
            // App mode hands the order to PaymentHelper.pay with the chosen payType and the user
            // view model.
            PaymentHelper.pay(activity, courseSkuCodeDetail, payType, activity.userViewModel)
        }
    }

    /**
     * Ticking cbAgreement first is what lets the repeated createIntegralOrder2 call pass the
     * agreement gate.
     */
    private fun retryCreateOrder(activity: IntegralActivity, amountInMillis: Long?) {
        activity.mBinding.cbAgreement.isChecked = true
        activity.createIntegralOrder2(amountInMillis)
    }

    private fun onOrderError(activity: IntegralActivity, msg: String) {
        activity.dismissLoading()
        ToastUtils.show(msg)
    }

    private fun showOrderPayment(
        courseSkuCodeDetail: CourseSkuCodeDetail, courseName: String, amount: Long,
    ) {
        // While agreement checking is on, the agreement was confirmed before the order was created
        // (createIntegralOrder2), so no second agreement dialog is shown from here.
        if (mBinding.cbCheckAgreement.isChecked && !mBinding.cbAgreement.isChecked) {
            return
        }
        // Reached when agreement checking is off and the user has not agreed. Confirming retries
        // with cbAgreement ticked; the neutral choice closes the whole activity.
        if (!mBinding.cbAgreement.isChecked) {
            val title = getString(R.string.agreement_title)
            val msg = String.format(getString(R.string.agreement_message), amount, amount / 1000.0)
            val nagText = getString(R.string.agreement_confirm)
            PaymentDialogHelper.showDialog(
                this,
                R.style.dialog_theme,
                title,
                msg,
                nagText,
                onNegative = { retryShowPayment(this, courseSkuCodeDetail, courseName, amount) },
                onNeutral = { this.finish() }
            )
            return
        }
        // The panel stays hidden while the bitmap is built from courseSkuCode. The bitmap is only
        // loaded when a placeholder drawable exists.
        mBinding.llQrCode.visibility = View.GONE
        showLoading()
        val qrBitmap =
            QrCodeGenerator.createQrBitmap(
                courseSkuCodeDetail.courseSkuCode,
            )
        val errorDrawable = ImageHelper.getPlaceholder(this)
        if (errorDrawable != null) {
            Glide.with(this).load(qrBitmap).placeholder(errorDrawable).error(errorDrawable)
                .into(mBinding.ivQrCode)
        }

        val activity = this
        // The listener keeps this order's bitmap; a null bitmap makes the tap do nothing.
        mBinding.tvSaveQrCode.setOnClickListener {
            if (qrBitmap != null) {
                ImageSaver.saveBitmap(
                    activity,
                    qrBitmap
                )
            }
        }
        mBinding.tvRefresh.setOnClickListener {
            // Recreating the activity drops the current selections and the QR code and reloads the
            // screen.
            activity.recreate()
        }
        activity.dismissLoading()
        mBinding.llQrCode.visibility = View.VISIBLE
    }

    private fun retryShowPayment(
        activity: IntegralActivity, courseSkuCodeDetail: CourseSkuCodeDetail,
        courseName: String, amount: Long,
    ) {
        // Ticking cbAgreement makes the next showOrderPayment skip the dialog and draw the code.
        activity.mBinding.cbAgreement.isChecked = true
        activity.showOrderPayment(courseSkuCodeDetail, courseName, amount)
    }

    // ── Recharge dialog ───────────────────────────────────────────────────────

    private inner class AmountTextWatcher(private val tvAmount: TextView) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * Live preview only: "2.5" shows 2500; empty text or a lone "." shows 0 in hint colour. A
         * parse failure shows 0 but leaves the colour unchanged.
         */
        override fun afterTextChanged(s: Editable?) {
            val amountStr = s.toString().trim()
            if (amountStr.isEmpty() || amountStr == ".") {
                tvAmount.text = getString(R.string.integral_amount_label) + " 0"
                tvAmount.setTextColor(resources.getColor(R.color.text_hint))
                return
            }
            try {
                // toLong truncates, so "1.2345" gives 1234.5 and shows 1234.
                val value = (amountStr.toDouble() * 1000).toLong()
                tvAmount.text = getString(R.string.integral_amount_label) + " $value"
                tvAmount.setTextColor(resources.getColor(R.color.accent))
            } catch (e: Exception) {
                tvAmount.text = getString(R.string.integral_amount_label) + " 0"
            }
        }
    }

    /**
     * Builds the dialog in code: an amount field above a preview line.
     */
    private fun showRechargeDialog() {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(50, 40, 50, 20)
        layout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        val etAmount = EditText(this).apply {
            hint = getString(R.string.custom_amount_hint)
            inputType = android.text.InputType.TYPE_CLASS_NUMBER or
                android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
            // The limit counts every character, the decimal point included, so "99999.99" is the
            // longest input.
            filters = arrayOf(InputFilter.LengthFilter(8))
            textSize = 18f
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.bottomMargin = 20
            layoutParams = lp
        }

        val tvAmount = TextView(this).apply {
            text = getString(R.string.integral_amount_label) + " 0"
            textSize = 14f
            setTextColor(resources.getColor(R.color.text_hint))
        }

        // The watcher only updates the preview; validation happens in onRechargeConfirm.
        etAmount.addTextChangedListener(AmountTextWatcher(tvAmount))

        layout.addView(etAmount)
        layout.addView(tvAmount)

        val activity = this
        AlertDialog.Builder(this)
            .setTitle(R.string.custom_amount_title)
            .setView(layout)
            .setPositiveButton(R.string.confirm) { dialog, _ ->
                onRechargeConfirm(etAmount, activity, dialog)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Examples: empty text gives the "empty" toast; "0" gives 0 and the "invalid" toast; "0.5"
     * gives 500, below 1000, so "too small"; "3" gives 3000 and continues to login with that
     * amount.
     */
    private fun onRechargeConfirm(etAmount: EditText, activity: IntegralActivity, dialog: DialogInterface) {
        val amountStr = etAmount.text.toString().trim()
        if (TextUtils.isEmpty(amountStr)) {
            ToastUtils.show(R.string.custom_amount_empty)
            return
        }

        try {
            // Same ×1000 conversion and truncation as the preview, so the confirmed value matches
            // what was shown.
            val value = (amountStr.toDouble() * 1000).toLong()
            if (value <= 0) {
                ToastUtils.show(R.string.custom_amount_invalid)
                return
            }
            if (value < 1000) {
                ToastUtils.show(R.string.custom_amount_too_small)
                return
            }
            // 关闭弹框
            dialog.dismiss()
            // Clears the preset so the custom amount is not mixed with a stale radio choice; the
            // -1 this reports does not reveal the payment options.
            activity.mBinding.rgAmount.clearCheck()
            LoginCallbackRegistry.with(activity).setCallback(RechargeLoginCallback(value)).login()
        } catch (e: Exception) {
            ToastUtils.show(R.string.custom_amount_invalid)
        }
    }

}
