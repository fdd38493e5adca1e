package com.norbelia.total.activity.integral

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.stub.server.PointsRoutes
import com.norbelia.total.R
import com.norbelia.total.activity.VipOpenActivity
import com.norbelia.total.activity.goods.GiftExchangeActivity
import com.norbelia.total.activity.order.AGOrderListActivity
import com.norbelia.total.activity.receipt.ReceiptListActivity
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.utils.FeatureFlags
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class IntegralActivityTest {
    /**
     * The user handed back by answerLogin in place of a real login.
     */
    private val user = AGV2UserInfo(id = 1, nickname = "Tester")

    private fun context() = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>()

    /**
     * PointsRoutes keeps every user's orders in one list, so they are filtered by token.
     */
    private fun ordersOf(token: String) = PointsRoutes.orders.filter { it["token"] == token }

    /**
     * Null when no dialog has been shown or the latest one is not an AppCompat AlertDialog.
     */
    private fun shownDialog() = ShadowDialog.getLatestDialog() as? AlertDialog

    @Test
    fun hubOpensDetailPointsAndContactDirectlyAndTheOtherEntriesAfterLogin() {
        val hub = Robolectric.buildActivity(IntegralSystemActivity::class.java).setup().get()
        val b = hub.binding
        // These cards start their screens with no login step.
        b.cvAiIntegralDetail.performClick(); assertStarted(hub, IntegralDetailActivity::class.java)
        b.cvAiIntegral.performClick(); assertStarted(hub, IntegralActivity::class.java)
        b.cvAiContact.performClick()
        assertEquals("com.norbelia.total.activity.AGContactActivity", shadowOf(hub).nextStartedActivity.component!!.className)

        // Each shop card starts its screen only after the login answer delivers a user.
        for ((card, target) in listOf(b.cvAiGift to GiftExchangeActivity::class.java, b.cvAiShippingAddress to ReceiptListActivity::class.java,
            b.cvAiOrderList to AGOrderListActivity::class.java, b.cvAiExchangeVip to ExchangeVipActivity::class.java)) {
            card.performClick()
            answerLogin(hub, user)
            assertStarted(hub, target)
        }
        b.cvAiGift.performClick()
        // A null login answer opens the login screen instead and shows the login-failed toast.
        answerLogin(hub, null)
        assertStarted(hub, com.norbelia.total.activity.AGLoginActivity::class.java)
        assertEquals(context().getString(R.string.login_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun hubHidesTheShopEntriesWhenTheShopIsDisabled() {
        // With SHOP_DISABLED stored, the gift, address and order cards are gone, while VIP
        // exchange and points stay visible.
        MMKV.defaultMMKV().encode(FeatureFlags.SHOP_DISABLED, true)
        val b = Robolectric.buildActivity(IntegralSystemActivity::class.java).setup().get().binding
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE),
            listOf(b.cvAiGift, b.cvAiShippingAddress, b.cvAiOrderList, b.cvAiExchangeVip, b.cvAiIntegral).map { it.visibility })
    }

    @Test
    fun buyingPointsShowsTheBalanceAndCreatesAnUnpaidOrderWithItsQrCode() {
        val token = signIn()
        // Credits 700 points; the screen shows this balance and its device-info row once loaded.
        PointsRoutes.credit(token, 700)
        val activity = Robolectric.buildActivity(IntegralActivity::class.java).setup().get()
        val b = activity.mBinding
        awaitUntil { b.tvTotalIntegral.text == "700" && b.idDeviceInfo.visibility == View.VISIBLE }

        // Choosing an amount reveals the pay-mode and pay-channel groups.
        b.rbAmount5000.performClick()
        assertTrue(b.rgPayMode.isShown && b.rgPayChannel.isShown)
        // Choosing QR pay asks for login; after the answer, a dialog confirms the amount and
        // price, here 5000 points for 5.00 yuan.
        b.rbQrPay.performClick()
        answerLogin(activity, user)
        awaitUntil { shownDialog()?.isShowing == true }
        assertTrue(shownDialog()!!.findViewById<TextView>(android.R.id.message)!!.text.contains("5000 points for ¥5.00"))
        // The negative button is the one that goes on to create the order here; idle flushes its
        // posted work.
        shownDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, b.llQrCode.visibility)
        // Exactly one unpaid QR order for 5000 points at 5.0 is created, and the balance stays at
        // 700 because nothing is paid yet.
        val order = ordersOf(token).single()
        assertEquals(listOf(5000L, 5.0, "unpaid", "qr", "Points 5000 pack"),
            listOf(order["amount"], order["price"], order["status"], order["orientation"], order["course_name"]))
        assertEquals(700L, BackendStandIn.user(token)!!["points"])
    }

    @Test
    fun withAgreementCheckingOnAQrOrderConfirmedBeforeItIsCreatedShowsItsQrCode() {
        val token = signIn()
        val activity = Robolectric.buildActivity(IntegralActivity::class.java).setup().get()
        val b = activity.mBinding
        // The agreement box is checked before QR pay is chosen, so the flow does not stop at the
        // agreement.
        b.cbCheckAgreement.isChecked = true
        b.rbQrPay.performClick()
        answerLogin(activity, user)
        b.tvCustomAmount.performClick()
        val amountDialog = shownDialog()!!
        // The custom-amount dialog's input is found by searching its view tree; an entry of 2
        // means 2000 points.
        editText(amountDialog.window!!.decorView)!!.setText("2")
        amountDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The order asks for login again, which needs its own answer.
        answerLogin(activity, user)
        // Waits for a confirmation dialog distinct from the amount dialog, so it is not mistaken
        // for the one just closed.
        awaitUntil { shownDialog() !== amountDialog && shownDialog()?.isShowing == true }
        shownDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Confirming creates the order, and only then is the QR code shown.
        awaitUntil { ordersOf(token).isNotEmpty() }
        awaitUntil { b.llQrCode.visibility == View.VISIBLE }
    }

    @Test
    fun customAmountIsCheckedAndPricedAtOneYuanPerThousandPoints() {
        val token = signIn()
        val activity = Robolectric.buildActivity(IntegralActivity::class.java).setup().get()
        // Opens the custom-amount dialog, enters the text, confirms and flushes posted work.
        fun enter(text: String) {
            activity.mBinding.tvCustomAmount.performClick()
            val dialog = shownDialog()!!
            editText(dialog.window!!.decorView)!!.setText(text)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Empty input, zero, a non-number and 0.5 (under the minimum) each produce their own
        // toast.
        for ((text, message) in listOf("" to R.string.custom_amount_empty, "0" to R.string.custom_amount_invalid,
            "x" to R.string.custom_amount_invalid, "0.5" to R.string.custom_amount_too_small)) {
            enter(text)
            assertEquals(context().getString(message), ShadowToast.getTextOfLatestToast())
        }
        // None of the rejected amounts started an activity for result.
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // An entry of 1.5 becomes 1500 points at a price of 1.5, stored as unpaid.
        enter("1.5")
        answerLogin(activity, user)
        awaitUntil { ordersOf(token).isNotEmpty() }
        assertEquals(listOf(1500L, 1.5, "unpaid"), ordersOf(token).single().let { listOf(it["amount"], it["price"], it["status"]) })
    }

    @Test
    fun pointsScreenOpensWithdrawContactDetailVipAndAfterLoginExchangeAndGifts() {
        signIn()
        val activity = Robolectric.buildActivity(IntegralActivity::class.java).setup().get()
        val b = activity.mBinding
        // Withdraw, customer service, points detail and VIP open directly, while VIP exchange and
        // gift exchange need a login answer first.
        b.tvWithdraw.performClick(); assertStarted(activity, WithDrawActivity::class.java)
        b.tvCustomerService.performClick(); assertStarted(activity, com.norbelia.total.activity.AGContactActivity::class.java)
        b.tvIntegralDetail.performClick(); assertStarted(activity, IntegralDetailActivity::class.java)
        b.tvOpenVip.performClick(); assertStarted(activity, VipOpenActivity::class.java)
        b.tvExchangeVip.performClick(); answerLogin(activity, user); assertStarted(activity, ExchangeVipActivity::class.java)
        b.tvExchangeGift.performClick(); answerLogin(activity, user); assertStarted(activity, GiftExchangeActivity::class.java)
        // Opening the other screens must not finish the points screen.
        assertFalse(activity.isFinishing)
    }

    /**
     * Depth-first search for the first EditText in a view tree, returning null if there is none.
     */
    private fun editText(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }
}
