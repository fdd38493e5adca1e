/*
 * Shows courier tracking details for one order, passed in as a serializable GoodsOrder under the
 * "data" extra. setupViews fills in the tracking number, order number and receipt address, and
 * wires copy buttons for the two numbers. It then asks AGExpressViewModel for tracking records,
 * using the receipt phone, courier code and tracking number. A loading indicator is shown before
 * the request and dismissed in both callbacks. A return code of 500 is shown as a message, and any
 * other code fills the RecyclerView through ExpressAdapter.
 */
package com.norbelia.total.activity.express

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ak.ToastUtils
import cc.ActivityExpressBinding
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.Express
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.utils.ClipboardHelper
import com.norbelia.total.utils.StatusBarHelper
import com.norbelia.total.viewmodel.AGExpressViewModel
import ob.ExpressAdapter
import com.norbelia.total.R

class ExpressActivity : AGBaseActivity() {
    lateinit var binding: ActivityExpressBinding
    lateinit var adapter: ExpressAdapter
    private val viewModel: AGExpressViewModel by viewModels()
    private val mTAG = "ExpressActivity"

    /**
     * Reads binding, which is lateinit and only assigned in onCreate, so calling this before
     * inflation throws.
     */
    override fun getEdgeToEdgeFlexView(): View {
        return binding.contentLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExpressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    private fun setupViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        StatusBarHelper.setupToolbar(
            this,
            R.string.express_details,
            binding.tbAID
        )

        // Null when the extra is missing. The let block below then skips all view setup and the
        // network request.
        val goodsOrder = intent.getSerializableExtra("data") as GoodsOrder?
        goodsOrder?.let { order ->
            binding.tvTrackingNumber.text = buildString {
                append(order.courier_company).append(": ")
                append(order.tracking_number)
            }
            // The copy buttons copy only the raw number, without the label shown in the text view.
            binding.btnCopyTrackingNumber.setOnClickListener {
                ClipboardHelper.copy(this, order.tracking_number)
                ToastUtils.show(R.string.copy_success)
            }

            binding.tvOrderNumber.text = buildString {
                append(resources.getString(R.string.order_number_label))
                append(order.out_trade_no)
            }
            binding.btnCopyOrderNumber.setOnClickListener {
                ClipboardHelper.copy(this, order.out_trade_no)
                ToastUtils.show(R.string.copy_success)
            }

            binding.tvReceiptAddress.text = buildString {
                append(resources.getString(R.string.receipt_address_label))
                append(order.receipt_address)
            }

            showLoading()
            viewModel.getExpress(
                order.receipt_phone,
                order.courier_company_code,
                order.tracking_number,
                onSuccess = { data: Express ->
                    dismissLoading()
                    if (data.returnCode == 500) {
                        // With return code 500, the server's own message is shown only when
                        // order.status is 1. Any other status shows express_unavailable instead,
                        // both in the text view and as a toast.
                        if (order.status == 1) {
                            binding.tvExpressMessage.text = data.message
                            ToastUtils.show(data.message)
                        } else {
                            binding.tvExpressMessage.text = getString(R.string.express_unavailable)
                            ToastUtils.show(R.string.express_unavailable)
                        }
                    } else {
                        // The adapter is created only here, on a non-500 response, so it stays
                        // uninitialized after an error or a 500 result.
                        adapter = ExpressAdapter(this, data.data)
                        binding.recyclerView.adapter = adapter
                    }
                },
                onError = { error: String ->
                    dismissLoading()
                    ToastUtils.show(error)
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
