/*
 * Gives the signed-in user's info to a callback, opening the login screen first when there is
 * none. A screen creates its launcher with registerLauncher during setup. launch then either calls
 * back at once or starts AGLoginActivity through that launcher.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.bean.AGV2UserInfo

/** Sharing needs a user: runs the callback with the signed-in user, or after a login. */
object ShareHelper {
    /**
     * Must be called before the activity is started, as registerForActivityResult requires.
     */
    fun registerLauncher(activity: ComponentActivity, callback: (AGV2UserInfo) -> Unit): ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val user = result.data?.getSerializableExtra("user_info") as? AGV2UserInfo
            // Cancelled or info-less results are dropped silently; the callback hears only of
            // success.
            if (result.resultCode == Activity.RESULT_OK && user != null) callback(user)
        }

    fun launch(activity: Activity, launcher: ActivityResultLauncher<Intent>, callback: (AGV2UserInfo) -> Unit) {
        val user = AccountManager.getUserInfo()
        if (AccountManager.isLogin() && user != null) callback(user)
        else launcher.launch(Intent(activity, AGLoginActivity::class.java))
    }
}
