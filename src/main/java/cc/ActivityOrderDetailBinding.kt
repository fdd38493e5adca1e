package cc

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.norbelia.total.R

/** The views of activity_order_detail. */
class ActivityOrderDetailBinding(private val rootView: View) : ViewBinding {
    private fun text(id: Int): TextView = rootView.requireViewById(id)
    val agToolbar: Toolbar = rootView.requireViewById(R.id.agToolbar)
    val flexContainer: View = rootView.requireViewById(R.id.flexContainer)
    val tvReceiptInfo = text(R.id.tvReceiptInfo)
    val tvReceiptAddress = text(R.id.tvReceiptAddress)
    val tvTrackingNumber = text(R.id.tvTrackingNumber)
    val tvCourierCompany = text(R.id.tvCourierCompany)
    val tvDeliveryTime = text(R.id.tvDeliveryTime)
    val tvTransactionTime = text(R.id.tvTransactionTime)
    val tvGoodsName = text(R.id.tvGoodsName)
    val tvGoodsSubName = text(R.id.tvGoodsSubName)
    val tvDealIntegral = text(R.id.tvDealIntegral)
    val tvCount = text(R.id.tvCount)
    val tvOrderNumber = text(R.id.tvOrderNumber)
    val tvPaymentMethod = text(R.id.tvPaymentMethod)
    val tvCreatedTime = text(R.id.tvCreatedTime)
    val llSelectReceipt: View = rootView.requireViewById(R.id.llSelectReceipt)
    val llGoods: View = rootView.requireViewById(R.id.llGoods)
    val clGoodsInfo: View = rootView.requireViewById(R.id.clGoodsInfo)
    val tvViewExpress = text(R.id.tvViewExpress)
    val tvConfirmReceipt = text(R.id.tvConfirmReceipt)
    val tvCopyTrackingNumber = text(R.id.tvCopyTrackingNumber)
    val tvCopyOrderNumber = text(R.id.tvCopyOrderNumber)
    val ivGoodsIcon: ImageView = rootView.requireViewById(R.id.ivGoodsIcon)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityOrderDetailBinding(inflater.inflate(R.layout.activity_order_detail, null, false))
    }
}
