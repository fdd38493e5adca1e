package share

import com.norbelia.total.net.retrofit.constant.ServerUrlConfig
import xa.AppContextHolder

/** The link that shared messages carry: this app's download page on the backend. */
object AppLink {
    fun get(): String = ServerUrlConfig.ANGUO_BASE_URL + "app/" + AppContextHolder.application.packageName
}
