package com.norbelia.total.activity.integral

import android.app.Activity
import android.content.Intent
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.TokenManager
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** A user signed in at the backend stand-in (its token in the app); returns the token. */
fun signIn(phone: String = "1380000" + (1000..9999).random()): String {
    BackendStandIn.startForApp()
    return BackendStandIn.seedUser(phone).also { TokenManager.setToken(it) }
}

/** The activities started since the last call (newest first); fails unless the newest is [expected]. */
fun assertStarted(activity: Activity, expected: Class<*>) {
    val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
    assertEquals(expected.name, started.firstOrNull()?.component?.className)
}

/** Answers the login screen the activity opened: [user] signed in, or cancelled when null. */
fun answerLogin(activity: Activity, user: AGV2UserInfo?) {
    val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first()
    assertEquals(AGLoginActivity::class.java.name, request.intent.component!!.className)
    shadowOf(activity).receiveResult(
        request.intent,
        if (user != null) Activity.RESULT_OK else Activity.RESULT_CANCELED,
        user?.let { Intent().putExtra("user_info", it) },
    )
}
