/*
 * Tests VipOpenActivity against BackendStandIn, with a seeded user signed in by @Before. open()
 * waits until the permanent plan is preselected and the user is loaded, because both arrive
 * asynchronously after setup. ordersOfUser keeps only this user's orders in VipRoutes.orders. The
 * cases are: paying by QR, where the order stays unpaid until it is marked paid; in-app Alipay,
 * which asks for the agreement first; youth mode, which blocks buying; the mapping from plan to
 * index and price; and which pay options show for the configured channel ids.
 */
package com.norbelia.total.vip

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.stub.server.VipRoutes
import com.norbelia.total.activity.VipOpenActivity
import com.norbelia.total.activity.YouthModActivity
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.utils.AccountManager
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class VipOpenActivityTest {
    private lateinit var token: String

    @Before
    fun signIn() {
        BackendStandIn.startForApp()
        token = BackendStandIn.seedUser("13900002222")
        TokenManager.setToken(token)
    }

    /**
     * Both conditions are needed: plans come from the admin params and userLiveData from the user
     * request, and either may land later.
     */
    private fun open() = Robolectric.buildActivity(VipOpenActivity::class.java).setup().also { controller ->
        awaitUntil { controller.get().binding.rbPermanent.isChecked && controller.get().userViewModel.userLiveData.value != null }
    }

    /**
     * Filtering by this test's token leaves only the orders this user placed.
     */
    private fun ordersOfUser() = VipRoutes.orders.values.filter { it["token"] == token }

    @Test
    fun qrOrderStaysUnpaidUntilTheTestHookPaysIt() {
        val controller = open()
        val screen = controller.get()
        screen.binding.cbAgreement.isChecked = true
        // With the agreement already checked, choosing QR places the order at once, with no
        // agreement dialog.
        screen.binding.rbPayByQr.performClick()

        awaitUntil { screen.binding.ivQrCode.visibility == View.VISIBLE && screen.binding.llQrPanel.visibility == View.VISIBLE }
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it is AlertDialog })
        val order = ordersOfUser().single()
        // The preselected permanent plan is index 4 at 298, the same mapping that
        // planIndexAndPriceFollowTheCheckedPlanWith199AsFallback checks.
        assertEquals(listOf("4", "qr", false), listOf(order["plan_id"], order["channel"], order["paid"]))
        assertEquals(298.0, order["price"].toString().toDouble(), 0.0)
        assertEquals("Open VIP", screen.binding.tvVipTitle.text)

        VipRoutes.markPaid(order["order_no"].toString())
        // A pause and resume make the screen look again at the user, and it is then expected to
        // show the VIP title and hide the plans.
        controller.pause().resume()
        awaitUntil { screen.binding.tvVipTitle.text == "You are a VIP" }
        assertTrue(AccountManager.getUserInfo()!!.isPermanentVIP)
        assertEquals(View.GONE, screen.binding.llPlans.visibility)
    }

    @Test
    fun inAppBuyAsksForTheAgreementThenHandsTheOrderToAlipay() {
        val screen = open().get()
        // Three months is plan 2, and Alipay is pay type "1" with the configured alipay_id as its
        // card number.
        screen.binding.rbMonth3.performClick()
        screen.binding.rbAlipay.performClick()
        screen.binding.tvBuy.performClick()

        // The agreement box is unchecked here, so Buy first shows a dialog; accepting it checks
        // the box and goes on to the order.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The hand-off to Alipay is an intent with the alipays scheme whose data ends with the
        // order number; the order stays unpaid and the user not a VIP.
        awaitUntil { shadowOf(screen).peekNextStartedActivity()?.scheme == "alipays" }
        assertTrue(screen.binding.cbAgreement.isChecked)
        val order = ordersOfUser().single()
        assertEquals(listOf("2", "1", "app", "2088000000000001", false), listOf(order["plan_id"], order["pay_type_id"], order["channel"], order["card_number"], order["paid"]))
        assertTrue(shadowOf(screen).nextStartedActivity.dataString!!.endsWith(order["order_no"].toString()))
        assertFalse(BackendStandIn.user(token)!!["is_vip"] == 1)
    }

    @Test
    fun youthModeBlocksBuyingAndItsScreenSwitchesItOff() {
        // Sets the youth_mode flag in the default MMKV store: Buy then opens YouthModActivity and
        // places no order, and the switch there clears the flag.
        MMKV.defaultMMKV().encode("youth_mode", true)
        val screen = open().get()
        screen.binding.cbAgreement.isChecked = true
        screen.binding.tvBuy.performClick()

        val next = shadowOf(screen).nextStartedActivity
        assertEquals(YouthModActivity::class.java.name, next.component!!.className)
        assertTrue(ordersOfUser().isEmpty())

        val youth = Robolectric.buildActivity(YouthModActivity::class.java, next).setup().get()
        youth.findViewById<View>(com.norbelia.total.R.id.btnYouthSwitch)!!.performClick()
        assertFalse(MMKV.defaultMMKV().decodeBool("youth_mode"))
    }

    @Test
    fun planIndexAndPriceFollowTheCheckedPlanWith199AsFallback() {
        val screen = open().get()
        val b = screen.binding
        val seen = listOf(b.rbMonth1, b.rbMonth3, b.rbMonth12, b.rbPermanent).map {
            it.isChecked = true
            screen.getSelectedPlanIndex() to screen.getSelectedPrice()
        }
        // Months 1, 3, 12 and permanent map to indexes 1 to 4 at 18, 48, 168 and 298.
        assertEquals(listOf(1 to 18.0, 2 to 48.0, 3 to 168.0, 4 to 298.0), seen)
        b.rgPlan.clearCheck()
        // With no plan checked, the index is -1 and the price falls back to 199.
        assertEquals(-1 to 199.0, screen.getSelectedPlanIndex() to screen.getSelectedPrice())
        b.rbMonth1.isChecked = true
        MMKV.defaultMMKV().removeValueForKey("admin_params")
        // Once the stored admin params are removed, even a checked plan prices at 199, so prices
        // are read from storage at each call.
        assertEquals(199.0, screen.getSelectedPrice(), 0.0)
    }

    @Test
    fun payTypesFollowTheConfiguredChannelIds() {
        val pkg = "com.norbelia.files"
        try {
            // An empty alipay_id hides Alipay and leaves WeChat checked; with wechat_id also
            // empty, the in-app option is hidden too. The finally block restores both ids for the
            // tests that follow.
            BackendStandIn.setAdminParam(pkg, "alipay_id", "")
            open().get().binding.let {
                assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), listOf(it.rbAlipay.visibility, it.rbWechat.visibility, it.rbPayInApp.visibility))
                assertTrue(it.rbWechat.isChecked)
            }
            BackendStandIn.setAdminParam(pkg, "wechat_id", "")
            open().get().binding.let {
                assertEquals(View.GONE, it.rbPayInApp.visibility)
            }
        } finally {
            BackendStandIn.setAdminParam(pkg, "alipay_id", "2088000000000001")
            BackendStandIn.setAdminParam(pkg, "wechat_id", "1900000001")
        }
    }
}
