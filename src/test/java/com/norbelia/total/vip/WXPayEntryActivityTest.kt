/*
 * Builds WXPayEntryActivity and hands onResp a PayResp with a chosen errCode. On success the
 * screen reloads the user, toasts "Payment succeeded" and finishes, even when the token is empty.
 * Cancel, communication error and other codes finish at once with their own message, or none.
 */
package com.norbelia.total.vip

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.files.wxapi.WXPayEntryActivity
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.TokenManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class WXPayEntryActivityTest {
    @Before
    fun signIn() {
        BackendStandIn.startForApp()
        TokenManager.setToken(BackendStandIn.seedUser("13700003333"))
    }

    private fun answer(code: Int): WXPayEntryActivity =
        Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().apply {
            onResp(PayResp().apply { errCode = code; extData = "VIP000001" })
        }

    @Test
    fun paySuccessReloadsTheUserThenSaysSoAndFinishes() {
        val screen = answer(BaseResp.ErrCode.ERR_OK)
        // Success finishes only after the user reload, so the test waits; the loaded phone must
        // then be the seeded user's.
        awaitUntil { screen.isFinishing }
        assertEquals("13700003333", screen.userViewModel.userLiveData.value!!.phone)
        assertEquals("Payment succeeded", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun paySuccessWithNoTokenStillFinishes() {
        TokenManager.setToken("")
        val screen = answer(BaseResp.ErrCode.ERR_OK)
        awaitUntil { screen.isFinishing }
        assertEquals("Payment succeeded", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelErrorAndOtherCodesFinishWithTheirMessage() {
        val messages = listOf(BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_SENT_FAILED).map {
            // The toast record is reset for each code, so a null result cannot be a leftover from
            // the previous code.
            ShadowToast.reset()
            val screen = answer(it)
            // Non-success codes finish during onResp itself, so there is no wait before this
            // check.
            assertTrue(screen.isFinishing)
            ShadowToast.getTextOfLatestToast()
        }
        // ERR_SENT_FAILED is expected to finish with no toast at all.
        assertEquals(listOf("Payment cancelled", "Payment failed", null), messages)
    }
}
