package com.norbelia.total.utils

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.norbelia.total.bean.AGV2UserInfo

/** Opens a screen that hands back the user ("user_info" extra, RESULT_OK), e.g. the login screen. */
object UserInfoLauncher {
    fun register(activity: ComponentActivity, callback: (AGV2UserInfo) -> Unit): ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val info = result.data?.getSerializableExtra("user_info") as? AGV2UserInfo
            if (result.resultCode == Activity.RESULT_OK && info != null) callback(info)
        }
}
