/*
 * Opens screens linked from the VIP screen: the profile screen, which requires login, and the user
 * agreement and privacy policy, shown as alert dialogs built from string resources.
 */
package com.norbelia.total.utils

import android.app.Activity
import androidx.activity.ComponentActivity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.norbelia.total.R

/** Screens reached from the VIP screen: the profile (avatar) and the two agreements. */
object Navigator {
    fun openAvatar(activity: ComponentActivity) {
        // Without a token, only the login screen opens; the default no-op callbacks mean the
        // profile does not follow a successful login.
        if (!AccountManager.isLogin()) return LoginHelper.login(activity)
        activity.startActivity(Intent().setClassName(activity, "com.norbelia.total.activity.AGPersonalInformationActivity"))
    }

    fun openUserAgreement(activity: Activity) = show(activity, R.string.vip_user_agreement, R.string.vip_user_agreement_text)

    fun openPrivacyPolicy(activity: Activity) = show(activity, R.string.vip_privacy_policy, R.string.vip_privacy_policy_text)

    private fun show(activity: Activity, title: Int, text: Int) {
        // Both title and text are string resource ids; the OK button only closes the dialog.
        AlertDialog.Builder(activity).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
    }
}
