/*
 * Wraps the login screen in a one-shot activity-result request. login registers a fresh launcher
 * under a unique key and launches AGLoginActivity. On the result it unregisters that launcher and
 * hands the result to LoginCallbackRegistry.deliver, which calls the given callback and every
 * registered one. requireLogin skips the screen when a token and cached user info both exist.
 */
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
import java.util.concurrent.atomic.AtomicInteger

/** The login gate: opens AGLoginActivity and hands its "user_info" result to the caller. */
object LoginHelper {
    /**
     * Counter that gives each registry key its own number, so two logins started from one activity
     * do not share a key.
     */
    private val requests = AtomicInteger()

    /**
     * Adapts two lambdas into a LoginCallback, the form LoginCallbackRegistry.deliver expects.
     */
    fun create(
        activity: Activity,
        onSuccess: (AGV2UserInfo) -> Unit,
        onFailure: (LoginFailedStatus) -> Unit
    ): LoginCallback = object : LoginCallback {
        override fun onSuccess(userInfo: AGV2UserInfo) = onSuccess(userInfo)
        override fun onFailure(status: LoginFailedStatus) = onFailure(status)
    }

    fun createCallback(activity: Activity, onSuccess: (AGV2UserInfo) -> Unit, onFailure: (LoginFailedStatus) -> Unit) =
        create(activity, onSuccess, onFailure)

    fun createLoginCallback(activity: Activity, onSuccess: (AGV2UserInfo) -> Unit, onFailure: (LoginFailedStatus) -> Unit) =
        create(activity, onSuccess, onFailure)

    /** Opens the login screen; its result goes to these callbacks and to LoginCallbackRegistry's. */
    fun login(
        activity: ComponentActivity,
        onSuccess: (AGV2UserInfo) -> Unit = {},
        onFailure: (LoginFailedStatus) -> Unit = {}
    ) {
        val callback = create(activity, onSuccess, onFailure)
        // Declared before assignment so the result lambda can unregister its own launcher.
        lateinit var launcher: ActivityResultLauncher<Intent>
        // Registering through activityResultRegistry with a key, not registerForActivityResult,
        // allows this at any point in the activity's life; keys run login#1, login#2 and so on.
        launcher = activity.activityResultRegistry.register(
            "login#" + requests.incrementAndGet(),
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher.unregister()
            LoginCallbackRegistry.deliver(result, callback)
        }
        launcher.launch(Intent(activity, AGLoginActivity::class.java))
    }

    /** The signed-in user at once when there is one, else login(). */
    fun requireLogin(
        activity: ComponentActivity,
        onSuccess: (AGV2UserInfo) -> Unit,
        onFailure: (LoginFailedStatus) -> Unit
    ) {
        val user = if (AccountManager.isLogin()) AccountManager.getUserInfo() else null
        // Both a token and cached user info are needed; a token with no cached info still opens
        // the login screen.
        if (user != null) onSuccess(user) else login(activity, onSuccess, onFailure)
    }
}
