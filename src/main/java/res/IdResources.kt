package res

import com.norbelia.total.R

/** View ids by the names their callers compare with. */
object IdResources {
    val rbPayInApp = R.id.rbPayInApp
    val rbPayByQr = R.id.rbPayByQr
    val rbMonth1 = R.id.rbMonth1
    val rbMonth3 = R.id.rbMonth3
    val rbMonth12 = R.id.rbMonth12
    val rbPermanent = R.id.rbPermanent
    val rbAlipay = R.id.rbAlipay
    val rbWechat = R.id.rbWechat
}
