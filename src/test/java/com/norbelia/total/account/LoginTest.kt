/*
 * Runs the login screen and LoginHelper under Robolectric against BackendStandIn and its
 * AccountRoutes, typing into and clicking the Compose screen by its visible text. The tests cover
 * password and SMS-code sign-in, the area code taken from the country picker, and the missing-app
 * and phone-binding replies of the two third-party sign-ins. They also cover one-key login from
 * the SIM number, refusals that keep the screen open, the code countdown, and how LoginHelper
 * turns the screen's result into its callbacks.
 */
package com.norbelia.total.account

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.AccountRoutes
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.activity.AGAccountAndSafeActivity
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.LoginFailedStatus
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.country.CountryCode
import com.tencent.tauth.Tencent
import countrypicker.CountryPickerDialog
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.utils.LoginHelper
import com.norbelia.total.viewmodel.AGLoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class LoginTest {
    /**
     * An empty rule launches no activity; it only finds the composed content of activities the
     * tests open.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun close() = closeWindows()

    @Before
    fun backend() {
        patientCompose()
        BackendStandIn.startForApp()
    }

    private fun open() = launch(AGLoginActivity::class.java)

    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    private fun toast(text: String) = awaitUntil { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Success means the screen finishes itself with RESULT_OK and puts the signed-in profile,
     * serialized, under user_info.
     */
    private fun returnedUser(activity: Activity): AGV2UserInfo {
        awaitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        return shadowOf(activity).resultIntent.getSerializableExtra("user_info") as AGV2UserInfo
    }

    @Test
    fun passwordLogsIn() {
        // The password has to be registered and the user seeded before the screen can log in with
        // them.
        AccountRoutes.passwords["13800000002"] = "secret1"
        BackendStandIn.seedUser("13800000002")
        val activity = open()
        click("Log in with a password")
        type("Phone number", "13800000002")
        type("Password", "secret1")
        click("Log in")
        assertEquals("13800000002", returnedUser(activity).phone)
    }

    @Test
    fun theSmsCodeLogsIn() {
        val activity = open()
        type("Phone number", "13800000005")
        click("Send code")
        // Sending is asynchronous, so the test waits until the backend has recorded a code before
        // reading it.
        awaitUntil { AccountRoutes.sentCode("13800000005") != null }
        type("Verification code", AccountRoutes.sentCode("13800000005")!!)
        click("Log in")
        assertEquals("13800000005", returnedUser(activity).phone)
    }

    @Test
    fun thePickedCountrysAreaCodeIsSentAndCodeZeroIgnored() {
        val activity = open()
        click("+86")
        awaitUntil { activity.supportFragmentManager.findFragmentByTag("country") != null }
        val picker = activity.supportFragmentManager.findFragmentByTag("country") as CountryPickerDialog
        val list = (picker.dialog as AlertDialog).listView
        // Rows read as the name, two spaces and the area code; the click goes through the list
        // view as a user tap would.
        val japan = (0 until list.count).first { list.adapter.getItem(it) == "Japan  +81" }
        list.performItemClick(list.adapter.getView(japan, null, list), japan, japan.toLong())
        // A pick carrying code 0 must be ignored, so the label stays +81 and the code request
        // carries area code 81.
        picker.listener!!.onPick(CountryCode(0, "None", "--"))
        compose.onNodeWithText("+81").assertExists()
        type("Phone number", "9012345678")
        click("Send code")
        awaitUntil { AccountRoutes.sentCode("9012345678", "81") != null }
    }

    @Test
    fun wechatAndQqSayWhatIsMissingAndQqAsksAnUnboundAccountForAPhone() {
        val activity = open()
        click("WeChat")
        toast("WeChat is not installed")
        click("QQ")
        toast("QQ is not installed")
        // Once that app's package is installed the login goes ahead. The backend's account has no
        // phone bound, so a bind_phone dialog opens and the screen stays.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = Tencent.QQ_PACKAGE })
        click("QQ")
        awaitUntil { activity.supportFragmentManager.findFragmentByTag("bind_phone") != null }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun oneKeyLogsInTheSimsNumberAndWithoutOneSaysItFailed() {
        val activity = open()
        click("One-key login")
        toast(activity.getString(com.norbelia.total.R.string.one_key_login_failed))
        assertFalse(activity.thirdPartyViewModel.isSupportOneKeyLogin.value)
        // With a line number on the SIM, one-key login succeeds with the +86 prefix stripped, and
        // a freshly opened screen then reports one-key support.
        shadowOf(activity.getSystemService(android.telephony.TelephonyManager::class.java)).setLine1Number("+8613800000007")
        click("One-key login")
        assertEquals("13800000007", returnedUser(activity).phone)
        val withSim = open()
        awaitUntil { withSim.thirdPartyViewModel.isSupportOneKeyLogin.value }
    }

    @Test
    fun wrongCodeOrPasswordIsRefusedWithTheBackendsMessageAndTheScreenStays() {
        val activity = open()
        type("Phone number", "13800000003")
        click("Send code")
        awaitUntil { AccountRoutes.sentCode("13800000003") != null }
        // Appending a digit makes the code wrong, and the toast shows the backend's own message.
        type("Verification code", AccountRoutes.sentCode("13800000003") + "0")
        click("Log in")
        toast("Wrong verification code")
        click("Log in with a password")
        type("Password", "nope")
        click("Log in")
        toast("Wrong phone number or password")
        assertFalse(activity.isFinishing)
        // Neither refusal stored a token.
        assertEquals("", TokenManager.getToken())
    }

    @Test
    fun countdownTicksTotalPlusOneTimes() {
        val viewModel = ViewModelProvider(open())[AGLoginViewModel::class.java]
        val ticks = mutableListOf<Int>()
        var finished = false
        // A start of 2 gives three ticks, 2, 1 and 0, before onFinish runs.
        viewModel.countDownCoroutines(2, onTick = { ticks += it }, onFinish = { finished = true })
        awaitUntil { finished }
        assertEquals(listOf(2, 1, 0), ticks)
    }

    @Test
    fun loginHelperOpensTheLoginScreenAndHandsOnItsResult() {
        val host = launch(AGAccountAndSafeActivity::class.java)
        val results = mutableListOf<Any>()
        // login opens the login screen for a result, and a cancelled result reaches a callback as
        // CANCELLED.
        LoginHelper.login(host, { results += it }, { results += it })
        var started = shadowOf(host).nextStartedActivityForResult
        assertEquals(AGLoginActivity::class.java.name, started.intent.component!!.className)
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        val user = AGV2UserInfo(id = 7, phone = "13800000004")
        LoginHelper.requireLogin(host, { results += it }, { results += it })
        started = shadowOf(host).nextStartedActivityForResult
        // An OK result hands its user_info profile to a callback.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("user_info", user))
        TokenManager.setToken("t")
        AccountManager.save(user)
        // With a token and a cached profile saved, requireLogin answers at once with that profile
        // and starts nothing, as the last assert shows.
        LoginHelper.requireLogin(host, { results += it }, { results += it })
        assertEquals(listOf(LoginFailedStatus.CANCELLED, user, user), results)
        assertTrue(shadowOf(host).nextStartedActivityForResult == null)
    }
}
