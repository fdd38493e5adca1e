// Stand-in for the Umeng U-Verify one-key login behind the app's UMVerifyHelper (the Umeng SDK is
// served by no registry): the calls the app makes. It is configured when the string umverify_secret
// is set; it needs a SIM with its own number, and its token ("onekey:<number>") is what the backend
// stand-in takes for that phone.
package com.norbelia.total.utils

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import androidx.lifecycle.DefaultLifecycleObserver
import com.norbelia.total.R
import xa.AppContextHolder

class UMVerifyHelper private constructor(private val context: Context) : DefaultLifecycleObserver {
    class TokenRet(val token: String)

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun number(): String? {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (telephony.simState != TelephonyManager.SIM_STATE_READY) return null
        return runCatching { telephony.line1Number }.getOrNull()?.takeLast(11)?.ifEmpty { null }
    }

    fun getLoginToken(context: Context, onSuccess: (TokenRet) -> Unit, onError: (Exception) -> Unit, onCancel: () -> Unit) {
        val number = number() ?: return onError(IllegalStateException("No SIM card with a phone number"))
        onSuccess(TokenRet("onekey:$number"))
    }

    class Builder(private val context: Context) {
        private var notSupported: () -> Unit = {}

        fun onNotSupported(action: () -> Unit) = apply { notSupported = action }

        fun build() = UMVerifyHelper(context).also { if (it.number() == null) notSupported() }
    }

    companion object {
        @JvmStatic
        fun isConfigured(): Boolean = AppContextHolder.application.getString(R.string.umverify_secret).isNotEmpty()

        @JvmStatic
        fun builder(context: Context) = Builder(context)
    }
}
