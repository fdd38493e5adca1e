package config

import com.norbelia.total.R
import xa.AppContextHolder

/** The app's WeChat Open Platform id (string wx_app_id); null when it has none. */
object WxConfig {
    fun appId(): String? = AppContextHolder.application.getString(R.string.wx_app_id).ifEmpty { null }
}
