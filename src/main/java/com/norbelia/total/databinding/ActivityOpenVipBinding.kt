/*
 * Inflates the VIP purchase layout and resolves every exposed view in the property initialisers,
 * so a binding either has all its views or is never made. The views fall into three radio groups
 * (plan, pay mode, pay type), plus the agreement, QR panel, status and account views. Callers read
 * these fields to set listeners and text. inflate passes no parent, so the caller attaches
 * getRoot.
 */
package com.norbelia.total.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.flyco.roundview.RoundTextView
import com.norbelia.total.R

/** View binding of layout activity_open_vip (written by hand: no binding generator runs here). */
class ActivityOpenVipBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    /**
     * The found view is cast to the type the property declares without a check. A view of another
     * type throws ClassCastException while that field initialises, and a missing id throws
     * NullPointerException.
     */
    private fun <T : View> v(id: Int): T = rootView.findViewById<T>(id)!!

    /**
     * The root view itself, not a child looked up by id.
     */
    val contentLayout: View = rootView
    val rgPlan: RadioGroup = v(R.id.rgPlan)
    val rbMonth1: RadioButton = v(R.id.rbMonth1)
    val rbMonth3: RadioButton = v(R.id.rbMonth3)
    val rbMonth12: RadioButton = v(R.id.rbMonth12)
    val rbPermanent: RadioButton = v(R.id.rbPermanent)
    val rgPayMode: RadioGroup = v(R.id.rgPayMode)
    val rbPayInApp: RadioButton = v(R.id.rbPayInApp)
    val rbPayByQr: RadioButton = v(R.id.rbPayByQr)
    val rgPayType: RadioGroup = v(R.id.rgPayType)
    val rbAlipay: RadioButton = v(R.id.rbAlipay)
    val rbWechat: RadioButton = v(R.id.rbWechat)
    val cbAgreement: CheckBox = v(R.id.cbAgreement)
    val llAvatar: LinearLayout = v(R.id.llAvatar)
    /**
     * Typed as TextView, so the layout's view with this id must be a TextView or a subclass.
     */
    val ivBack: TextView = v(R.id.ivBack)
    val tvExchangeVip: TextView = v(R.id.tvExchangeVip)
    val tvUserAgreement: TextView = v(R.id.tvUserAgreement)
    val tvPrivacyPolicy: TextView = v(R.id.tvPrivacyPolicy)
    val tvCustomerService: TextView = v(R.id.tvCustomerService)
    val llQrPanel: LinearLayout = v(R.id.llQrPanel)
    val llAgreement: LinearLayout = v(R.id.llAgreement)
    val llPlans: LinearLayout = v(R.id.llPlans)
    val tvBuy: TextView = v(R.id.tvBuy)
    val tvQrHint: TextView = v(R.id.tvQrHint)
    val tvQrAction: TextView = v(R.id.tvQrAction)
    val tvPayTips: TextView = v(R.id.tvPayTips)
    val tvPrivileges: TextView = v(R.id.tvPrivileges)
    val tvVipStatus: TextView = v(R.id.tvVipStatus)
    val tvVipTitle: TextView = v(R.id.tvVipTitle)
    val idDeviceInfo: TextView = v(R.id.idDeviceInfo)
    val tvRefresh: TextView = v(R.id.tvRefresh)
    val tvSupport: TextView = v(R.id.tvSupport)
    val ivQrCode: ImageView = v(R.id.ivQrCode)
    val ivAvatar: ImageView = v(R.id.ivAvatar)
    val idLoginLogout: RoundTextView = v(R.id.idLoginLogout)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityOpenVipBinding =
            ActivityOpenVipBinding(inflater.inflate(R.layout.activity_open_vip, null, false))
    }
}
