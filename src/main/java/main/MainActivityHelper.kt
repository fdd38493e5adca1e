package main

import android.content.Intent
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import ak.ToastUtils
import com.norbelia.total.R
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.utils.AccountManager
import xa.LoginState

/** The main screen's start (the signed-in user's VIP state) and its back key. */
object MainActivityHelper {
    private const val EXIT_INTERVAL_MS = 2000L
    private var lastBackAt = 0L
    var userInfoLauncher: ActivityResultLauncher<Intent>? = null
        private set

    /** Keeps the user-info launcher; a signed-in user's info is fetched anew and handed to [vipCallback]. */
    fun setup(activity: ComponentActivity, launcher: ActivityResultLauncher<Intent>, vipCallback: (AGV2UserInfo) -> Unit) {
        userInfoLauncher = launcher
        if (!LoginState.isLogin()) return
        JustOneNet.initUserInfo {
            val info = AccountManager.getUserInfo() ?: return@initUserInfo
            activity.runOnUiThread { if (!activity.isFinishing) vipCallback(info) }
        }
    }

    /** The first back asks for a second; a second within two seconds leaves. */
    fun handleBackPressed(activity: ComponentActivity) {
        val now = SystemClock.elapsedRealtime()
        if (lastBackAt != 0L && now - lastBackAt < EXIT_INTERVAL_MS) {
            lastBackAt = 0L
            activity.finish()
        } else {
            lastBackAt = now
            ToastUtils.show(R.string.press_again_to_exit)
        }
    }
}
