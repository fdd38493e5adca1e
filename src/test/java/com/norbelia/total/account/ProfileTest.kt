/*
 * Drives the account screens through Robolectric and Compose against BackendStandIn. Each test
 * checks its effect twice: once in the UI and once in the state the backend stores. Every test
 * first runs signedIn, which seeds a user under a new phone number and puts that user's token in
 * TokenManager, so each screen acts as that user. closeWindows runs after each test to tear down
 * whatever was opened. SignOutProbe records SignOut events from the default EventBus for the
 * sign-out test.
 */
package com.norbelia.total.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.AccountRoutes
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.total.activity.AGAccountAndSafeActivity
import com.norbelia.total.activity.AGModifyPhoneActivity
import com.norbelia.total.activity.AGPersonalInformationActivity
import com.norbelia.total.activity.ChangePasswordActivity
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.SignOut
import com.norbelia.total.bean.TokenManager
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Records each SignOut delivered while registered on an EventBus, in delivery order. It only hears
 * events posted between register and unregister.
 */
class SignOutProbe {
    val events = mutableListOf<SignOut>()

    @Subscribe
    fun onSignOut(event: SignOut) {
        events += event
    }
}

@RunWith(AndroidJUnit4::class)
class ProfileTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun close() = closeWindows()

    private lateinit var token: String
    private lateinit var phone: String

    @Before
    fun signedIn() {
        patientCompose()
        BackendStandIn.startForApp()
        // Puts the last 8 digits of nanoTime after a fixed prefix, giving 11 digits (for example
        // 137 followed by 45678901), so each test seeds its user under its own number.
        phone = "137" + System.nanoTime().toString().takeLast(8)
        // The seeded user's token is stored here and set in TokenManager; later asserts read the
        // backend user back through this same token.
        token = BackendStandIn.seedUser(phone, "Ming")
        TokenManager.setToken(token)
    }

    private fun <T : Activity> open(type: Class<T>): T = launch(type)

    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    private fun toast(text: String) = awaitUntil { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun aPickedImageIsUploadedAndBecomesTheAvatar() {
        val activity = open(AGPersonalInformationActivity::class.java)
        // Waits until the profile has loaded into userLiveData before checking the name, so the
        // check does not race the request.
        awaitUntil { activity.userModel.userLiveData.value != null }
        compose.onNodeWithText("Ming").assertExists()
        click("Avatar")
        // The Avatar click must start a picker for a result; the shadow returns that request so
        // the test can answer it with a file.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // Fills 200,000 bytes with a wrapping byte pattern; the final size check only passes if
        // the whole file was uploaded.
        val image = File.createTempFile("face", ".png").apply { writeBytes(ByteArray(200_000) { it.toByte() }) }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        awaitUntil { activity.userModel.userLiveData.value!!.avatar.isNotEmpty() }
        // The backend's stored avatar URL must equal the view model's, and fetching that URL must
        // return all 200,000 bytes.
        val avatar = BackendStandIn.user(token)!!["avatar"].toString()
        assertEquals(avatar, activity.userModel.userLiveData.value!!.avatar)
        assertEquals(200_000, java.net.URL(avatar).readBytes().size)
    }

    @Test
    fun thePasswordChangesOnlyWithMatchingNewOnesAndTheRightOldOne() {
        val activity = open(ChangePasswordActivity::class.java)
        type("New password", "secret1")
        type("New password again", "secret2")
        click("Confirm")
        toast("The two passwords differ")
        compose.onNodeWithText("New password again").performTextClearance()
        type("New password again", "secret1")
        // Sets the server's old password only now. The empty Old password field fails against it
        // with the wrong-old-password toast, and the later typed value matches it.
        AccountRoutes.passwords[phone] = "oldpass1"
        click("Confirm")
        toast("Wrong old password")
        type("Old password", "oldpass1")
        click("Confirm")
        // The screen finishing is the success signal; only after it is the stored password read
        // back.
        awaitUntil { activity.isFinishing }
        assertEquals("secret1", AccountRoutes.passwords[phone])
    }

    @Test
    fun thePhoneChangesOnlyWithTheCodeSentToTheNewOne() {
        val activity = open(AGModifyPhoneActivity::class.java)
        // Waits until the loaded user's current phone is on screen before typing, so the load does
        // not race the input.
        awaitUntil { compose.onAllNodesWithText(phone).fetchSemanticsNodes().isNotEmpty() }
        // Keeps the same last 8 digits under another prefix, so the new number differs from the
        // old one and is still 11 digits.
        val newPhone = "136" + phone.takeLast(8)
        type("New phone number", newPhone)
        click("Confirm")
        // Confirm is refused twice before any code is sent: first with no code, then with a code
        // that was never issued.
        toast("Please enter the verification code")
        type("Verification code", "0000")
        click("Confirm")
        toast("Wrong verification code")
        click("Send code")
        // Once a code has been sent to the new number, the code AccountRoutes recorded for it is
        // read back and typed.
        awaitUntil { AccountRoutes.sentCode(newPhone) != null }
        compose.onNodeWithText("Verification code").performTextClearance()
        type("Verification code", AccountRoutes.sentCode(newPhone)!!)
        click("Confirm")
        awaitUntil { activity.isFinishing }
        assertEquals(newPhone, BackendStandIn.user(token)!!["phone"])
    }

    @Test
    fun signingOutForgetsTheSessionAndPostsSignOut() {
        // Registers before the screen opens so no SignOut is missed, and unregisters once the
        // screen finishes so the probe does not stay on the shared default bus.
        val probe = SignOutProbe().also { EventBus.getDefault().register(it) }
        val activity = open(AGAccountAndSafeActivity::class.java)
        click("Sign out")
        awaitUntil { activity.isFinishing }
        EventBus.getDefault().unregister(probe)
        // Expects exactly one event with the sign_out reason, an empty stored token, and no
        // backend user left for the old token.
        assertEquals(listOf(SignOut("sign_out")), probe.events)
        assertEquals("", TokenManager.getToken())
        assertNull(BackendStandIn.user(token))
    }
}
