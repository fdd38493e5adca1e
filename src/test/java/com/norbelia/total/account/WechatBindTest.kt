/*
 * Covers WeChat login under Robolectric by feeding WXEntryActivity a SendAuth response the way
 * WeChat delivers it. Outcomes are checked against AccountRoutes and BackendStandIn. A code for an
 * already bound openid logs straight in. An unbound one makes the covered login screen, once
 * restored, show a bind_phone sheet, where a phone number and the code sent to it complete the
 * binding. The other tests check that a sheet restored with its screen closes itself, and that a
 * bind result keeps the requested login type.
 */
package com.norbelia.total.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.files.wxapi.WXEntryActivity
import com.norbelia.stub.server.AccountRoutes
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.awaitUntil
import com.norbelia.total.utils.WechatLogin
import com.norbelia.total.bean.ThirdParty
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.bean.V2LoginData
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WechatBindTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun close() = closeWindows()

    @Before
    fun backend() {
        patientCompose()
        BackendStandIn.startForApp()
    }

    /** WeChat's answer: the entry screen started with the response's bundle, which it hands to onResp. */
    private fun answer(code: String): WXEntryActivity {
        // errCode 0 is the SDK's OK result; the code field carries the auth code minted by
        // AccountRoutes.wechatCode.
        val resp = SendAuth.Resp().apply { errCode = 0; this.code = code }
        val intent = Intent().putExtras(Bundle().also { resp.toBundle(it) })
        val entry = launch(WXEntryActivity::class.java, intent)
        entry.onResp(resp)
        return entry
    }

    @Test
    fun anOkAuthAnswerOfABoundAccountLogsInFetchesTheUserAndFinishes() {
        BackendStandIn.seedUser("13900000001")
        // Bindings are keyed as provider:openid; mapping this openid to the seeded phone makes the
        // account already bound.
        AccountRoutes.bindings["wechat:o_bound"] = "13900000001"
        val entry = answer(AccountRoutes.wechatCode("o_bound", "Wei"))
        awaitUntil { entry.isFinishing }
        // Both the backend user behind the new token and the entry's view model must hold the
        // bound phone.
        assertEquals("13900000001", BackendStandIn.user(TokenManager.getToken())!!["phone"])
        assertEquals("13900000001", entry.userViewModel.userLiveData.value!!.phone)
    }

    @Test
    fun anUnboundAccountBindsThePhoneInTheSheetAndIsLoggedIn() {
        // WeChat, then its answer, cover the login screen: the system stops it and saves its state.
        val screen = start(AGLoginActivity::class.java).pause().saveInstanceState(Bundle()).stop()
        // Holds the same activity instance; the sheet is expected on it once it is restarted.
        val login = screen.get()
        val entry = answer(AccountRoutes.wechatCode("o_new", "Lan"))
        awaitUntil { entry.isFinishing }
        // The login screen comes back only after the entry screen has finished, as it would when
        // WeChat's screens close over it.
        screen.restart().resume()
        awaitUntil { login.supportFragmentManager.findFragmentByTag("bind_phone") != null }
        // Matches only nodes inside a scrollable container, so Send code and Bind are taken from
        // the sheet and not from same-text nodes on the screen behind it.
        val inSheet = hasAnyAncestor(hasScrollToIndexAction())
        compose.onNodeWithText("Lan").assertExists()
        compose.onNodeWithText("手机号").performTextInput("13900000005")
        compose.onNode(hasText("Send code") and inSheet).performClick()
        awaitUntil { AccountRoutes.sentCode("13900000005") != null }
        compose.onNodeWithText("验证码").performTextInput(AccountRoutes.sentCode("13900000005")!!)
        // onNode fails unless exactly one node matches, so the sheet must hold a single
        // toggleable, which is ticked before Bind.
        compose.onNode(isToggleable()).performClick()
        compose.onNode(hasText("Bind") and inSheet).performScrollTo().performClick()
        awaitUntil { login.isFinishing }
        // The binding is stored under the new openid, and the current token now belongs to the
        // bound phone.
        assertEquals("13900000005", AccountRoutes.bindings["wechat:o_new"])
        assertEquals("13900000005", BackendStandIn.user(TokenManager.getToken())!!["phone"])
    }

    @Test
    fun aSheetReCreatedWithItsScreenClosesInsteadOfCrashing() {
        val screen = start(AGLoginActivity::class.java)
        // Opens the sheet directly with an empty callback, without any WeChat answer.
        WechatLogin.bindPhone(screen.get(), ThirdParty("wechat", "o_turn", nickname = "Ling")) {}
        awaitUntil { screen.get().supportFragmentManager.findFragmentByTag("bind_phone") != null }
        screen.recreate()
        // After recreate the tag must disappear, meaning the restored sheet dismissed itself
        // rather than crashing.
        awaitUntil { screen.get().supportFragmentManager.findFragmentByTag("bind_phone") == null }
    }

    @Test
    fun bindCopiesTheRequestedLoginTypeOntoItsResult() {
        val login = launch(AGLoginActivity::class.java)
        val token = BackendStandIn.seedUser("13900000003")
        TokenManager.setToken(token)
        var bound: V2LoginData? = null
        // Passes wechat as the login type. The result must repeat that type and carry the token
        // that is current at the time of the call.
        login.thirdPartyViewModel.bind("wechat", "", "Mei", "o_mei", "u_mei") { bound = it }
        awaitUntil { bound != null }
        assertEquals("wechat", bound!!.login.loginType)
        assertEquals(token, bound!!.token)
    }
}
