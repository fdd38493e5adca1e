/*
 * Shows one order passed in the "data" extra and lets the user act on it according to its status
 * (1, 2 or 3). bindOrder fills in every view and attaches the click handlers. The actions then
 * follow a common pattern: each starts a ViewModel call with showLoading, and both its success and
 * error callbacks call dismissLoading. Picking an address is done through ReceiptListActivity: its
 * result comes back in onActivityResult and is sent to the receipt ViewModel. Confirming receipt
 * sets the local status to 3 and runs bindOrder again, so the screen switches to the completed
 * layout.
 */
package com.norbelia.total.activity.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels

import ak.ToastUtils

import cc.ActivityOrderDetailBinding

import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.express.ExpressActivity
import com.norbelia.total.activity.goods.GoodsDetailActivity
import com.norbelia.total.activity.receipt.ReceiptListActivity
import com.norbelia.total.bean.Goods
import com.norbelia.total.bean.GoodsList
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.bean.Receipt
import com.norbelia.total.utils.ClipboardHelper
import com.norbelia.total.utils.ImageHelper
import com.norbelia.total.utils.LoginCallbackRegistry
import com.norbelia.total.utils.StatusBarHelper
import com.norbelia.total.viewmodel.AGGoodsViewModel
import com.norbelia.total.viewmodel.AGReceiptViewModel
import com.bumptech.glide.Glide

import res.StringResources

class OrderDetailActivity : AGBaseActivity() {

    lateinit var binding: ActivityOrderDetailBinding

    /**
     * This code must match the check in onActivityResult, or the chosen address is ignored.
     */
    private val receiptRequestCode = 1001

    private val goodsViewModel: AGGoodsViewModel by viewModels()
    private val receiptViewModel: AGReceiptViewModel by viewModels()

    /**
     * This is set only from the intent extra in bindOrder, and every handler reads it. If the
     * extra is missing, the activity finishes before any handler can be clicked.
     */
    lateinit var mGoodsOrder: GoodsOrder

    private fun bindOrder() {
        intent.getSerializableExtra("data")?.let {
            mGoodsOrder = it as GoodsOrder
        }

        // When there is no order, the screen shows a toast and closes, and returns so that nothing
        // reads the uninitialized field.
        if (!::mGoodsOrder.isInitialized) {
            ToastUtils.show(getString(StringResources.order_data_missing))
            finish()
            return
        }

        // Order status: 1 awaiting shipment, 2 shipped, 3 completed
        val resId = when (mGoodsOrder.status) {
            // A status outside 1 to 3 uses the completed title, but it matches none of the
            // visibility branches further down.
            1 -> StringResources.order_status_wait_delivery
            2 -> StringResources.order_status_wait_receipt
            3 -> StringResources.order_status_finished
            else -> StringResources.order_status_finished
        }

        StatusBarHelper.setupToolbar(
            this,
            resId,
            binding.agToolbar
        )

        // This uses the same "name,phone,area" format that updateReceiptInfo writes after an
        // address change.
        binding.tvReceiptInfo.text =
            "${mGoodsOrder.receipt_name},${mGoodsOrder.receipt_phone},${mGoodsOrder.receipt_area}"
        binding.tvReceiptAddress.text = mGoodsOrder.receipt_address
        // Each branch sets every view it toggles, so running bindOrder again after a status change
        // shows the new state correctly. Only status 1 shows the address picker, only status 2
        // shows the confirm button, and only status 3 shows the transaction time.
        when (mGoodsOrder.status) {
            1 -> {
                binding.llSelectReceipt.visibility = View.VISIBLE
                binding.llSelectReceipt.setOnClickListener { onSelectReceiptClick(this, it) }

                binding.tvViewExpress.visibility = View.GONE
                binding.tvConfirmReceipt.visibility = View.GONE

                binding.tvCopyTrackingNumber.visibility = View.GONE
                binding.tvTrackingNumber.visibility = View.GONE
                binding.tvCourierCompany.visibility = View.GONE
                binding.tvDeliveryTime.visibility = View.GONE
                binding.tvTransactionTime.visibility = View.GONE
            }

            2 -> {
                binding.llSelectReceipt.visibility = View.GONE
                binding.tvViewExpress.visibility = View.VISIBLE
                binding.tvConfirmReceipt.visibility = View.VISIBLE

                binding.tvCopyTrackingNumber.visibility = View.VISIBLE
                binding.tvTrackingNumber.visibility = View.VISIBLE
                binding.tvCourierCompany.visibility = View.VISIBLE
                binding.tvDeliveryTime.visibility = View.VISIBLE
                binding.tvTransactionTime.visibility = View.GONE
            }

            3 -> {
                binding.llSelectReceipt.visibility = View.GONE
                binding.tvViewExpress.visibility = View.VISIBLE
                binding.tvConfirmReceipt.visibility = View.GONE

                binding.tvCopyTrackingNumber.visibility = View.VISIBLE
                binding.tvTrackingNumber.visibility = View.VISIBLE
                binding.tvCourierCompany.visibility = View.VISIBLE
                binding.tvDeliveryTime.visibility = View.VISIBLE
                binding.tvTransactionTime.visibility = View.VISIBLE
            }
        }
        binding.llGoods.setOnClickListener { onGoodsImageClick(this, it) }
        binding.clGoodsInfo.setOnClickListener { onGoodsNameClick(this, it) }
        binding.tvViewExpress.setOnClickListener { onExpressClick(this, it) }
        binding.tvConfirmReceipt.setOnClickListener { onConfirmClick(this, it) }
        // The image is loaded only when a placeholder is available; otherwise the icon view keeps
        // what the layout gives it.
        val placeholder = ImageHelper.getPlaceholder(this)
        if (placeholder != null) {
            Glide.with(this)
                .load(mGoodsOrder.goods_icon_key)
                .placeholder(placeholder)
                .error(placeholder)
                .into(binding.ivGoodsIcon)
        }

        binding.tvGoodsName.text = mGoodsOrder.name
        binding.tvGoodsSubName.text = mGoodsOrder.sub_name
        binding.tvDealIntegral.text =
            "${resources.getString(StringResources.deal_integral_label)} ${mGoodsOrder.deal_integral}"
        // For example, a count of 2 is shown as "x 2".
        binding.tvCount.text = "x ${mGoodsOrder.count}"

        binding.tvOrderNumber.text =
            "${resources.getString(StringResources.order_number_label)}${mGoodsOrder.out_trade_no}"

        binding.tvCopyOrderNumber.setOnClickListener { onCopyOrderNoClick(this, it) }

        binding.tvPaymentMethod.text =
            "${resources.getString(StringResources.payment_method_label)}" +
                    resources.getString(StringResources.payment_method_value)

        binding.tvCourierCompany.text =
            "${resources.getString(StringResources.courier_company_label)}${mGoodsOrder.courier_company}"

        binding.tvTrackingNumber.text =
            "${resources.getString(StringResources.tracking_number_label)}${mGoodsOrder.tracking_number}"

        binding.tvCopyTrackingNumber.setOnClickListener { onCopyTrackingNoClick(this, it) }

        binding.tvCreatedTime.text =
            "${resources.getString(StringResources.created_time_label)}${mGoodsOrder.created_time}"

        binding.tvTransactionTime.text =
            "${resources.getString(StringResources.transaction_time_label)}${mGoodsOrder.transaction_time}"

        binding.tvDeliveryTime.text =
            "${resources.getString(StringResources.delivery_time_label)}${mGoodsOrder.develivery_time}"
    }

    private fun onConfirmClick(activity: OrderDetailActivity, view: View) {
        activity.confirmOrder()
    }

    /**
     * The copy uses the current order's out_trade_no; the toast is given a resource id rather than
     * a string.
     */
    private fun onCopyOrderNoClick(activity: OrderDetailActivity, view: View) {
        ClipboardHelper.copy(activity, activity.mGoodsOrder.out_trade_no)
        ToastUtils.show(StringResources.copy_success)
    }

    private fun onCopyTrackingNoClick(activity: OrderDetailActivity, view: View) {
        ClipboardHelper.copy(activity, activity.mGoodsOrder.tracking_number)
        ToastUtils.show(StringResources.copy_success)
    }

    /**
     * The "showUse" flag is passed to the address list. The result goes through
     * startActivityForResult so that onActivityResult can match it by receiptRequestCode.
     */
    private fun onSelectReceiptClick(activity: OrderDetailActivity, view: View) {
        val receiptIntent = Intent(activity, ReceiptListActivity::class.java)
        receiptIntent.putExtra("showUse", true)
        activity.startActivityForResult(receiptIntent, activity.receiptRequestCode)
    }

    private fun onGoodsImageClick(activity: OrderDetailActivity, view: View) {
        activity.loadGoodsDetail()
    }

    private fun onGoodsNameClick(activity: OrderDetailActivity, view: View) {
        activity.loadGoodsDetail()
    }

    /**
     * The whole order is passed under the same "data" key that this screen reads, so
     * ExpressActivity gets the courier details.
     */
    private fun onExpressClick(activity: OrderDetailActivity, view: View) {
        val intent = Intent(activity, ExpressActivity::class.java)
        intent.putExtra("data", activity.mGoodsOrder)
        activity.startActivity(intent)
    }

    /**
     * This runs only after the server accepts the new address. It changes the two text views but
     * leaves the receipt fields of mGoodsOrder as they were.
     */
    private fun updateReceiptInfo(
        activity: OrderDetailActivity,
        receiptName: String,
        receiptPhone: String,
        receiptArea: String,
        receiptAddress: String
    ) {
        activity.dismissLoading()
        activity.binding.tvReceiptInfo.text = "$receiptName,$receiptPhone,$receiptArea"
        activity.binding.tvReceiptAddress.text = receiptAddress
    }

    private fun onReceiptError(activity: OrderDetailActivity, error: String) {
        activity.dismissLoading()
        ToastUtils.show(error)
    }

    /**
     * The image and the goods block both lead here, so either tap fetches the goods and then opens
     * the detail screen.
     */
    private fun loadGoodsDetail() {
        showLoading()
        goodsViewModel.queryGoodsDetail(
            mGoodsOrder.goods_id,
            { onGoodsLoaded(this, it) },
            { onGoodsError(this, it) }
        )
    }

    private fun onGoodsLoaded(
        activity: OrderDetailActivity,
        data: GoodsList
    ) {
        activity.dismissLoading()
        val goods: Goods = data.main
        // A goods id of 0 means "not found": the screen shows a toast instead of opening a detail
        // screen for an empty record. For example, if main.id is 0, only the goods_not_found
        // message appears.
        if (goods.id == 0L) {
            ToastUtils.show(activity.getString(StringResources.goods_not_found))
        } else {
            val goodsDetailIntent = Intent(
                activity,
                GoodsDetailActivity::class.java
            )
            goodsDetailIntent.putExtra("data", goods)
            activity.startActivity(goodsDetailIntent)
        }
    }

    private fun onGoodsError(activity: OrderDetailActivity, error: String) {
        activity.dismissLoading()
        ToastUtils.show(error)
    }

    /**
     * Only the order id is sent. The screen changes only when the success callback runs.
     */
    private fun confirmOrder() {
        showLoading()
        goodsViewModel.confirmOrder(
            mGoodsOrder.id,
            { onOrderConfirmed(this) },
            { onConfirmError(this, it) }
        )
    }

    /**
     * The status is set to 3 locally, with no reload from the server. Running bindOrder again then
     * applies the status 3 branch, which hides the confirm button and shows the transaction time.
     */
    private fun onOrderConfirmed(activity: OrderDetailActivity) {
        activity.dismissLoading()
        activity.mGoodsOrder.status = 3
        activity.bindOrder()
    }

    private fun onConfirmError(activity: OrderDetailActivity, error: String) {
        activity.dismissLoading()
        ToastUtils.show(error)
    }

    override fun getEdgeToEdgeFlexView(): View? {
        return binding.flexContainer
    }

    /**
     * Results other than RESULT_OK, such as a cancelled pick, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == receiptRequestCode) {
            // If the result has no Receipt under "data", receipt is null and nothing is sent.
            val receipt = data?.getSerializableExtra("data") as Receipt?

            receipt?.let {
                val orderId = mGoodsOrder.id
                val address: String = it.address
                val name: String = it.name
                val phone: String = it.phone
                val areaInfo: String = it.province_city_district

                // The four address fields are sent together with the order id. The same local
                // values are passed to updateReceiptInfo, so the screen shows exactly what was
                // submitted.
                showLoading()
                receiptViewModel.commitOrderReceipt(
                    orderId,
                    name,
                    phone,
                    areaInfo,
                    address,
                    { updateReceiptInfo(this, name, phone, areaInfo, address) },
                    { error -> onReceiptError(this, error) }
                )
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before bindOrder, which writes to its views.
        binding = ActivityOrderDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        LoginCallbackRegistry.register(this)
        bindOrder()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
