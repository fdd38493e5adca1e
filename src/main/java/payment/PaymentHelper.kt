package payment

import android.app.Activity
import ak.ToastUtils
import com.norbelia.total.R
import com.norbelia.total.bean.CourseSkuCodeDetail
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.viewmodel.AGUserViewModel

/**
 * In-app payment of an order. No payment service is reachable here: pay() tells the user so and
 * reloads the user, whose state only the backend changes.
 */
object PaymentHelper {
    fun getAlipayId(): String = "alipay"

    fun getWechatId(): String = "wechat"

    fun pay(activity: Activity, order: CourseSkuCodeDetail, payType: Int, userViewModel: AGUserViewModel) {
        AppLogger.log("PaymentHelper", "pay ${order.courseSkuCode} type $payType")
        ToastUtils.show(R.string.pay_unavailable)
        userViewModel.getUserInfo()
    }
}
