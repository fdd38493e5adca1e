// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth), which no registry serves: the calls the
// app makes. login() needs the QQ app (com.tencent.mobileqq) on the device and reports an error
// without it; with it, it answers as QQ's authorization does: this device's openid for the app id
// and a fresh access token. No network is used.
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import java.security.MessageDigest
import java.util.UUID
import org.json.JSONObject

interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(error: UiError)
    fun onCancel()
    fun onWarning(code: Int)
}

class UiError(@JvmField val errorCode: Int, @JvmField val errorMessage: String, @JvmField val errorDetail: String?)

class Tencent private constructor(val appId: String, private val context: Context) {

    fun login(activity: Activity, scope: String, listener: IUiListener): Int {
        val installed = runCatching { context.packageManager.getPackageInfo(QQ_PACKAGE, 0) }.isSuccess
        if (!installed) {
            listener.onError(UiError(-6, "QQ is not installed", null))
            return -1
        }
        val device = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val openid = MessageDigest.getInstance("MD5").digest("$appId/$device".toByteArray()).joinToString("") { "%02X".format(it) }
        listener.onComplete(JSONObject().put("openid", openid).put("access_token", UUID.randomUUID().toString()).put("expires_in", 7776000))
        return 0
    }

    companion object {
        const val QQ_PACKAGE = "com.tencent.mobileqq"

        @JvmStatic
        fun createInstance(appId: String, context: Context) = Tencent(appId, context.applicationContext)

        /** The QQ app's answer comes back in onActivityResult; login() here answers at once, so none is pending. */
        @JvmStatic
        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener?): Boolean = false
    }
}
