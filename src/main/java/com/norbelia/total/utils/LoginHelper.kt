package com.norbelia.total.utils

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import java.util.WeakHashMap

/**
 * The login gate: a screen registers for the sign-in result (createCallback, before it starts);
 * login/requireLogin then go on at once when a user is signed in, else open AGLoginActivity and go
 * on when it returns RESULT_OK with "user_info".
 */
object LoginHelper {
    private val launchers = WeakHashMap<ComponentActivity, ActivityResultLauncher<Intent>>()
    private var pending: LoginCallback? = null

    fun createCallback(
        activity: ComponentActivity,
        onSuccess: (AGV2UserInfo) -> Unit,
        onFailure: (LoginFailedStatus) -> Unit
    ): LoginCallback {
        if (activity !in launchers) {
            launchers[activity] = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val callback = pending ?: return@registerForActivityResult
                pending = null
                val user = result.data?.getSerializableExtra("user_info") as AGV2UserInfo?
                if (result.resultCode == Activity.RESULT_OK && user != null) callback.onSuccess(user)
                else callback.onFailure(LoginFailedStatus.CANCELLED)
            }
        }
        return object : LoginCallback {
            override fun onSuccess(userInfo: AGV2UserInfo) = onSuccess(userInfo)
            override fun onFailure(status: LoginFailedStatus) = onFailure(status)
        }
    }

    fun login(activity: ComponentActivity, onSuccess: (AGV2UserInfo) -> Unit, onFailure: (LoginFailedStatus) -> Unit) {
        if (AccountManager.isLogin()) {
            onSuccess(AccountManager.getUserInfo() ?: AGV2UserInfo())
            return
        }
        pending = createCallback(activity, onSuccess, onFailure)
        launchers[activity]!!.launch(Intent(activity, AGLoginActivity::class.java))
    }

    fun requireLogin(activity: ComponentActivity, onSuccess: (AGV2UserInfo) -> Unit, onFailure: (LoginFailedStatus) -> Unit) =
        login(activity, onSuccess, onFailure)
}
