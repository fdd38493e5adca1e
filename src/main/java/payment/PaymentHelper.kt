package payment

import ak.ToastUtils
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.norbelia.total.R
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.utils.AdminParamsCache
import com.norbelia.total.viewmodel.AGUserViewModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.WxConfig

/**
 * The pay channels (ids configured by the backend's admin params) and in-app payment: an order
 * goes to the Alipay app (pay type 1) or to WeChat (2); their answers come back to the screens
 * (WXPayEntryActivity, onResume), which reload the user.
 */
object PaymentHelper {
    /** Prices are shown once they are known. */
    fun isPriceVisible(): Boolean = AdminParamsCache.getAdminParams() != null

    fun getAlipayId(): String = AdminParamsCache.getAdminParams()?.alipay_id.orEmpty()

    fun getWechatId(): String = AdminParamsCache.getAdminParams()?.wechat_id.orEmpty()

    fun pay(activity: Activity, order: CourseSkuCodeDetail, payTypeId: Int, userViewModel: AGUserViewModel) {
        if (payTypeId == 1) {
            val uri = Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + Uri.encode(order.courseSkuCode))
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                ToastUtils.show(R.string.vip_alipay_missing)
            }
        } else {
            val api = WXAPIFactory.createWXAPI(activity, WxConfig.appId())
            if (!api.isWXAppInstalled) {
                ToastUtils.show(R.string.vip_wechat_missing)
            } else {
                api.sendReq(PayReq().apply {
                    appId = WxConfig.appId()
                    partnerId = getWechatId()
                    prepayId = order.courseSkuCode
                    extData = order.courseSkuCode
                })
            }
        }
        userViewModel.getUserInfo()
    }
}
