/*
 * Holds every view of activity_integral that the points screen reaches by id, each looked up once
 * with requireViewById when the binding is built. The constructor is private, so inflate is the
 * only way to create one: it inflates the layout without a parent and wraps its root. The views
 * cover the account header, the fixed and custom amount choices, the pay mode and channel groups,
 * the agreement boxes, the pay button and the QR code panel.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.flyco.roundview.RoundTextView
import com.norbelia.total.R

/** View binding of res/layout/activity_integral.xml (written by hand: no binding generator runs). */
class ActivityIntegralBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Lookups run in declaration order during construction; one missing id throws, and no binding
     * is returned.
     */
    val contentLayout: View = rootView.requireViewById(R.id.contentLayout)
    val ivBack: View = rootView.requireViewById(R.id.ivBack)
    val tvIntegralDetail: View = rootView.requireViewById(R.id.tvIntegralDetail)
    val ivAvatar: ImageView = rootView.requireViewById(R.id.ivAvatar)
    val idDeviceInfo: TextView = rootView.requireViewById(R.id.idDeviceInfo)
    val idLoginLogout: RoundTextView = rootView.requireViewById(R.id.idLoginLogout)
    val tvTotalIntegral: TextView = rootView.requireViewById(R.id.tvTotalIntegral)
    val tvWithdraw: View = rootView.requireViewById(R.id.tvWithdraw)
    val tvExchangeVip: View = rootView.requireViewById(R.id.tvExchangeVip)
    val tvOpenVip: View = rootView.requireViewById(R.id.tvOpenVip)
    val tvExchangeGift: View = rootView.requireViewById(R.id.tvExchangeGift)
    val tvNavigate: View = rootView.requireViewById(R.id.tvNavigate)
    val tvCustomerService: View = rootView.requireViewById(R.id.tvCustomerService)
    /**
     * The amount radio buttons are exposed both singly and through their group, so callers can
     * check one directly and also listen on the group.
     */
    val rgAmount: RadioGroup = rootView.requireViewById(R.id.rgAmount)
    val rbAmount1000: RadioButton = rootView.requireViewById(R.id.rbAmount1000)
    val rbAmount5000: RadioButton = rootView.requireViewById(R.id.rbAmount5000)
    val rbAmount15000: RadioButton = rootView.requireViewById(R.id.rbAmount15000)
    val rbAmount50000: RadioButton = rootView.requireViewById(R.id.rbAmount50000)
    val tvCustomAmount: View = rootView.requireViewById(R.id.tvCustomAmount)
    /**
     * Pay mode and pay channel are separate groups, so each keeps its own single checked button.
     */
    val rgPayMode: RadioGroup = rootView.requireViewById(R.id.rgPayMode)
    val rbQrPay: RadioButton = rootView.requireViewById(R.id.rbQrPay)
    val rgPayChannel: RadioGroup = rootView.requireViewById(R.id.rgPayChannel)
    val rbPayTypeOne: RadioButton = rootView.requireViewById(R.id.rbPayTypeOne)
    val tvPayChannelTip: TextView = rootView.requireViewById(R.id.tvPayChannelTip)
    val cbCheckAgreement: CheckBox = rootView.requireViewById(R.id.cbCheckAgreement)
    val cbAgreement: CheckBox = rootView.requireViewById(R.id.cbAgreement)
    val tvPay: TextView = rootView.requireViewById(R.id.tvPay)
    val llQrCode: View = rootView.requireViewById(R.id.llQrCode)
    val ivQrCode: ImageView = rootView.requireViewById(R.id.ivQrCode)
    val tvSaveQrCode: View = rootView.requireViewById(R.id.tvSaveQrCode)
    val tvRefresh: View = rootView.requireViewById(R.id.tvRefresh)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Parent null and attachToRoot false: the root is returned unattached, and the caller must
         * set it as content.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityIntegralBinding(inflater.inflate(R.layout.activity_integral, null, false))
    }
}
