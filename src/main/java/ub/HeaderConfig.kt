package ub

import android.os.Build
import com.norbelia.total.bean.TokenManager
import java.util.Locale
import xa.AppContextHolder

/** The headers that AGApiHeadInterceptor adds to every request: the token, the app and the device. */
object HeaderConfig {
    fun headers(): Map<String, String> {
        val app = AppContextHolder.application
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        return mapOf(
            "token" to TokenManager.getToken(),
            "packageName" to app.packageName,
            "versionName" to (info.versionName ?: ""),
            "versionCode" to info.longVersionCode.toString(),
            "deviceModel" to Build.MODEL,
            "osVersion" to Build.VERSION.RELEASE,
            "lang" to Locale.getDefault().language
        )
    }
}
