package com.norbelia.total.activity.integral

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.stub.server.PointsRoutes
import com.norbelia.total.activity.AGLoginActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class PointsComposeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Screens load off the main thread, so this re-checks for up to 10 seconds until any node
     * carries the text, and throws on timeout.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun withdrawals(token: String) = BackendStandIn.user(token)!!["withdrawals"] as List<*>?

    /** Withdraws [amount] points at the stand-in as the app would. */
    private fun withdrawAtBackend(token: String, amount: Long) {
        // Debits the ledger through plain OkHttp, outside any screen, so the activity finds the
        // withdrawal already there when it first loads.
        val request = Request.Builder().url(BackendStandIn.start() + "api/withdraw").header("token", token)
            .post(FormBody.Builder().add("amount", "$amount").build()).build()
        OkHttpClient().newCall(request).execute().close()
    }

    @Test
    fun detailListsTheLedgerFromTheBackend() {
        val token = signIn()
        // 300 credited and 120 withdrawn leave two ledger entries, which the detail screen shows
        // signed as +300 and -120.
        PointsRoutes.credit(token, 300, "Sign-in bonus")
        withdrawAtBackend(token, 120)
        ActivityScenario.launch(IntegralDetailActivity::class.java).use {
            waitForText("Sign-in bonus")
            compose.onNodeWithText("+300").assertExists()
            compose.onNodeWithText("-120").assertExists()
        }
    }

    @Test
    fun withdrawalWithinTheBalanceIsRecordedPendingAndOneAboveItIsRefused() {
        val token = signIn()
        PointsRoutes.credit(token, 5000)
        ActivityScenario.launch(WithDrawActivity::class.java).use {
            // The label appears only after the first balance load, so waiting for it also waits
            // for the screen to be ready.
            waitForText("Points: 5000 (¥5.00)")

            compose.onNode(hasSetTextAction()).performTextInput("6000")
            clickWithdraw()
            assertEquals("You can't withdraw more points than you have", ShadowToast.getTextOfLatestToast())
            assertEquals(null, withdrawals(token))

            // performTextInput appends, so without clearing, the field would read "60002000".
            compose.onNode(hasSetTextAction()).performTextClearance()
            compose.onNode(hasSetTextAction()).performTextInput("2000")
            clickWithdraw()
            // 5000 - 2000 = 3000; the new label proves the screen reloaded the balance after the
            // request succeeded.
            waitForText("Points: 3000 (¥3.00)")
            // Exactly one record must exist, with amount 2000 and status 0, the status this test
            // treats as pending.
            assertEquals(listOf(2000L to 0), withdrawals(token)!!.map { (it as Map<*, *>).let { w -> w["amount"] to w["status"] } })
        }
    }

    private fun clickWithdraw() = compose.onNodeWithText("Request withdrawal").performClick()

    @Test
    fun withdrawAsksForLoginFirst() {
        // No user is signed in here, so the screen offers Log in instead of the form.
        BackendStandIn.startForApp()
        ActivityScenario.launch(WithDrawActivity::class.java).use { scenario ->
            compose.onNodeWithText("Log in").performClick()
            // assertStarted drains the started-activity queue and requires the newest start to be
            // the login screen.
            scenario.onActivity { assertStarted(it, AGLoginActivity::class.java) }
        }
    }

    @Test
    fun historyPagesBeyondTheFirstPageWithStatusAndShowsAnEmptyState() {
        val token = signIn()
        val asked = BackendStandIn.requests.count { it == "GET /api/withdraw/history" }
        ActivityScenario.launch(WithdrawHistoryActivity::class.java).use {
            compose.waitUntil(10_000) { BackendStandIn.requests.count { it == "GET /api/withdraw/history" } > asked }
            // Lets the empty response reach the UI before the empty-state text is checked.
            compose.waitForIdle()
            compose.onNodeWithText("Nothing here yet").assertExists()
        }
        PointsRoutes.credit(token, 1000)
        (1L..25L).forEach { withdrawAtBackend(token, it) }
        ActivityScenario.launch(WithdrawHistoryActivity::class.java).use {
            // Newest first: the last withdrawal, 25 points, is at the top.
            waitForText("Withdraw 25 points")
            compose.onAllNodes(hasText("Pending review")).onFirst().assertExists()
            // Index 24 is the 25th row, the oldest withdrawal of 1 point, which shows only once
            // later pages have loaded.
            compose.onNode(hasScrollAction()).performScrollToIndex(24)
            waitForText("Withdraw 1 points")
        }
    }
}
