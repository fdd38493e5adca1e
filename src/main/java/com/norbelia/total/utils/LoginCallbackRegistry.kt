package com.norbelia.total.utils

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.bean.LoginFailedStatus
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus

/**
 * The callbacks told of every login's end (addCallback/removeCallback, register for a screen that
 * is itself a LoginCallback), and the builder form of LoginHelper.login: with(a).setCallback(cb).login().
 */
object LoginCallbackRegistry {
    private val callbacks = CopyOnWriteArrayList<LoginCallback>()

    fun addCallback(callback: LoginCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun removeCallback(callback: LoginCallback) {
        callbacks.remove(callback)
    }

    /** A screen that is a LoginCallback hears every login while it lives. */
    fun register(activity: ComponentActivity) {
        val callback = activity as? LoginCallback ?: return
        addCallback(callback)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = removeCallback(callback)
        })
    }

    fun with(activity: ComponentActivity) = Request(activity)

    class Request(private val activity: ComponentActivity) {
        private var callback: LoginCallback? = null

        fun setCallback(callback: LoginCallback) = apply { this.callback = callback }

        fun login() = LoginHelper.login(activity, { callback?.onSuccess(it) }, { callback?.onFailure(it) })
    }

    /** The login screen's result: RESULT_OK with "user_info" is a login, anything else a failure. */
    internal fun deliver(result: ActivityResult, callback: LoginCallback) {
        val user = if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getSerializableExtra("user_info") as? AGV2UserInfo
        } else null
        val all = listOf(callback) + callbacks
        if (user != null) {
            all.forEach { it.onSuccess(user) }
            EventBus.getDefault().post(user)
        } else {
            val status = if (result.resultCode == Activity.RESULT_OK) LoginFailedStatus.NO_USER_INFO else LoginFailedStatus.CANCELLED
            all.forEach { it.onFailure(status) }
        }
    }
}
