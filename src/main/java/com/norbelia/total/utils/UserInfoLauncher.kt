/*
 * Builds a launcher whose activity results go to LoginCallbackRegistry.deliver, paired with a
 * LoginHelper handler wrapping onUser.
 */
package com.norbelia.total.utils

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.norbelia.total.bean.AGV2UserInfo

/** A launcher, registered with the screen, whose login result ("user_info", RESULT_OK) reaches [onUser]. */
object UserInfoLauncher {
    /**
     * Call this before the activity is started, because registerForActivityResult throws if it is
     * called later; the empty lambda leaves LoginHelper's second callback doing nothing.
     */
    fun register(activity: ComponentActivity, onUser: (AGV2UserInfo) -> Unit): ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            LoginCallbackRegistry.deliver(result, LoginHelper.create(activity, onUser) {})
        }
}
