package ub

import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.norbelia.total.bean.TokenManager
import java.util.Locale
import xa.AppContextHolder

/** The headers that AGApiHeadInterceptor adds to every request: the token, the app and the device. */
object HeaderConfig {
    fun headers(): Map<String, String> =
        appHeaders + mapOf("token" to TokenManager.getToken(), "lang" to Locale.getDefault().language)

    /** The app and device facts, read once: they do not change while the app runs (the language may). */
    private val appHeaders: Map<String, String> by lazy {
        val app = AppContextHolder.application
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        mapOf(
            "packageName" to app.packageName,
            "versionName" to (info.versionName ?: ""),
            "versionCode" to PackageInfoCompat.getLongVersionCode(info).toString(),
            "deviceModel" to Build.MODEL,
            "osVersion" to Build.VERSION.RELEASE
        )
    }
}
