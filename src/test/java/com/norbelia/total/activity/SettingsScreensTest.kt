package com.norbelia.total.activity

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.stub.server.SettingsRoutes
import com.norbelia.total.R
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.SignOut
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.viewmodel.AGContactViewModel
import com.norbelia.total.viewmodel.AGViewModel
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import theme.ThemeChoice

@RunWith(AndroidJUnit4::class)
class SettingsScreensTest {
    /**
     * The rule starts no activity of its own and attaches to whatever the test launches, so one
     * test can open several Compose screens one after another.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Token of the user seeded before each test; the feedback routes are keyed by it, so seeding
     * and reading feedback must both use this value.
     */
    private lateinit var token: String
    /**
     * A getter, so each read resolves the default MMKV instance at the time of use rather than
     * when the test object is created.
     */
    private val mmkv get() = MMKV.defaultMMKV()

    @Before
    fun signIn() {
        BackendStandIn.startForApp()
        token = BackendStandIn.seedUser("13800001111", "Ada")
        TokenManager.setToken(token)
    }

    /**
     * Opens the activity and returns the live instance so the test can reach its view model,
     * shadow and lifecycle state directly.
     */
    private fun <A : Activity> launch(type: Class<A>): A {
        lateinit var activity: A
        // onActivity runs its block before launch returns, so the lateinit is assigned by the time
        // it is read below.
        ActivityScenario.launch(type).onActivity { activity = it }
        return activity
    }

    /**
     * Polls for up to ten seconds until some node contains the text as a substring, and throws on
     * timeout; substring matching also finds the text inside longer labels.
     */
    private fun awaitText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * waitForIdle after the click lets recomposition and effects triggered by the click settle
     * before the next check.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performClick().also { compose.waitForIdle() }

    /**
     * Runs every task already queued on the main looper; used after dialog buttons whose effects
     * may be posted rather than run inline.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Null if no dialog has been shown yet; otherwise the most recent one, which stays the latest
     * after it is dismissed until another is shown.
     */
    private fun lastDialog(): android.app.Dialog? = ShadowDialog.getLatestDialog()

    @Test
    fun aboutShowsAdminParamsAndUserAndFollowsLoginAndSignOut() {
        val about = launch(AGAboutComposeActivity::class.java)
        // The activity is the owner, so ViewModelProvider hands back the screen's own AGViewModel,
        // and the test waits for its appData to arrive.
        awaitUntil { ViewModelProvider(about)[AGViewModel::class.java].appData.value != null }
        awaitText("No ads")
        awaitText("Signed in as Ada")

        // The account is already logged out, yet a SignOut with the reason "expired" must leave
        // the shown name in place.
        AccountManager.logout()
        EventBus.getDefault().post(SignOut("expired"))
        // waitForIdle rather than awaitText, because the check is that nothing changes after the
        // event.
        compose.waitForIdle()
        compose.onNodeWithText("Signed in as Ada").assertExists()
        // Only the "sign_out" reason switches the label to the signed-out text.
        EventBus.getDefault().post(SignOut("sign_out"))
        awaitText("Not signed in")

        TokenManager.setToken(BackendStandIn.seedUser("13800002222", "Bob"))
        EventBus.getDefault().post(AGV2UserInfo(nickname = "Bob"))
        awaitText("Signed in as Bob")
    }

    @Test
    fun aChosenThemeIsTheAppThemeAfterRecreation() {
        // With theme_warn stored as false, no warning dialog appears on launch, which the null
        // latest-dialog check confirms.
        mmkv.encode("theme_warn", false)
        val first = launch(AGThemeComposeActivity::class.java)
        assertEquals(null, lastDialog())
        // Choosing a theme recreates the screen: the first instance is destroyed,
        // ThemeChoice.current becomes "green", and the recreated screen still lists the option.
        click("Green")
        compose.waitUntil(5_000) { first.isDestroyed }
        assertEquals("green", ThemeChoice.current)
        compose.onNodeWithText("Green").assertExists()
    }

    @Test
    fun themeWarningShowsUntilItsCallbackRanThenNeverAgain() {
        launch(AGThemeComposeActivity::class.java)
        // Dismissing without a button leaves theme_warn at its default of true, so the warning
        // appears again on the next launch.
        lastDialog()!!.dismiss()
        assertTrue(mmkv.getBoolean("theme_warn", true))

        launch(AGThemeComposeActivity::class.java)
        val second = lastDialog()!!
        (second as android.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(mmkv.getBoolean("theme_warn", true))

        launch(AGThemeComposeActivity::class.java)
        // The third launch shows no new dialog, so the latest dialog is still the one from the
        // second launch.
        assertSame(second, lastDialog())
    }

    @Test
    fun aChosenLanguageIsTheAppLanguage() {
        launch(AGLanguageComposeActivity::class.java)
        click("English")
        // Each choice sets the AppCompat application locales: "English" gives the tag "en" and the
        // Chinese option gives "zh-CN".
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        click("中文 (中国)")
        val chosen = AppCompatDelegate.getApplicationLocales()[0]!!
        assertEquals("zh-CN", chosen.toLanguageTag())
        // The system applies the app's language to its configuration, as a device does.
        org.robolectric.RuntimeEnvironment.setQualifiers("+${chosen.language}-r${chosen.country}")
        launch(AGLanguageComposeActivity::class.java)
        // The relaunched screen must take its text from the Chinese resources.
        awaitText("语言")
        // Resets the application locales to an empty list so the chosen language does not carry
        // into later tests.
        AppCompatDelegate.setApplicationLocales(androidx.core.os.LocaleListCompat.getEmptyLocaleList())
    }

    @Test
    fun contactShowsTheBackendDetailsAndOpensTheEditor() {
        SettingsRoutes.setContact("com.norbelia.files", "400-123-4567", "help@files.example", "files_help", "8:00-20:00")
        val contact = launch(AGContactActivity::class.java)
        // Awaited through the model: the loading spinner never lets Compose idle.
        awaitUntil { ViewModelProvider(contact)[AGContactViewModel::class.java].contact.value != null }
        awaitText("400-123-4567")
        compose.onNodeWithText("help@files.example", substring = true).assertExists()

        // "Contact us" must both start FeedBackActivity and finish the contact screen.
        click("Contact us")
        val editor = shadowOf(contact).nextStartedActivity
        assertEquals(FeedBackActivity::class.java.name, editor.component!!.className)
        assertTrue(contact.isFinishing)
        // The editor is built from the captured intent, so whatever the contact screen put in it
        // takes effect; its toolbar must then read "Contact us".
        val shown = Robolectric.buildActivity(FeedBackActivity::class.java, editor).setup().get()
        assertEquals("Contact us", shown.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!.title)
    }

    @Test
    fun feedbackListPreviewsFilesAndRefreshesAfterTheEditorSent() {
        // The attachments are one comma-separated string; the list shows each path as its own row,
        // a.png as an image and b.mp4 as a video.
        SettingsRoutes.seedFeedback(token, "Old report", "shots/a.png,clips/b.mp4")
        val list = launch(AGFeedbackListActivity::class.java)
        awaitText("Old report")

        // Clicking the report brings up its attachment rows.
        click("Old report")
        click("Image: a.png")
        // Each preview receives the full stored path, not the file name shown on the row, and
        // images and videos use different extra keys.
        shadowOf(list).nextStartedActivity.let {
            assertEquals("com.norbelia.total.activity.AGImagePreviewActivity", it.component!!.className)
            assertEquals("shots/a.png", it.getStringExtra("image_uri"))
        }
        click("Video: b.mp4")
        shadowOf(list).nextStartedActivity.let {
            assertEquals("com.norbelia.total.activity.ui.activity.AGVideoPlayerActivity", it.component!!.className)
            assertEquals("clips/b.mp4", it.getStringExtra("uri"))
        }
        // The back press is dispatched on the UI thread, where OnBackPressedDispatcher must be
        // called, before the list's Add action is used.
        compose.runOnUiThread { list.onBackPressedDispatcher.onBackPressed() }

        click("Add")
        // Add starts the editor for a result, so the list can react when the editor returns OK.
        val add = shadowOf(list).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(FeedBackActivity::class.java, add.intent).setup().get()
        editor.findViewById<EditText>(R.id.et_content)!!.setText("New report")
        editor.findViewById<android.view.View>(R.id.btn_submit)!!.performClick()
        // Submitting is asynchronous; the editor finishes only after the send completes, then
        // reports RESULT_OK.
        awaitUntil { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        // The separately built editor does not hand its result back to the list, so the result is
        // delivered by hand, and that must make the list reload.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null)
        awaitText("New report")
        assertEquals(listOf("New report", "Old report"), SettingsRoutes.feedbackOf(token).map { it["content"] })
    }

    @Test
    fun feedbackIsDeletedOnlyAfterConfirm() {
        SettingsRoutes.seedFeedback(token, "Old report")
        launch(AGFeedbackListActivity::class.java)
        awaitText("Old report")
        click("Old report")

        click("Delete")
        (lastDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(1, SettingsRoutes.feedbackOf(token).size)

        click("Delete")
        (lastDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        awaitText("No feedback yet")
        assertTrue(SettingsRoutes.feedbackOf(token).isEmpty())
    }

    @Test
    fun withNoStoreMoreFunctionsOpensTheBackendMarketUrl() {
        val screen = launch(AGMoreFunctionComposeActivity::class.java)
        click("Get it")
        // The start happens only after the request returns, so the test waits for it before
        // consuming the intent.
        awaitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals("market://details?id=com.norbelia.files", shadowOf(screen).nextStartedActivity.dataString)
        assertTrue("GET /api/market/url" in BackendStandIn.requests)
    }

    @Test
    fun moreFunctionsPicksTheStoreAsWritten() {
        // The shadow package manager lets the test install packages and edit the app's own
        // metadata between clicks.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val pm = shadowOf(app.packageManager)
        val screen = launch(AGMoreFunctionComposeActivity::class.java)
        // Each click consumes the started intent, so the next call reads a fresh one and returns
        // the package that intent targets.
        fun storeOfClick(): String? {
            click("Get it")
            return shadowOf(screen).nextStartedActivity.`package`
        }
        // With only this store installed, it is the one chosen.
        pm.installPackage(PackageInfo().apply { packageName = "com.norbelia.market" })
        assertEquals("com.norbelia.market", storeOfClick())

        // A matching manufacturer plus that maker's store package makes the maker's store win over
        // the one installed first.
        ShadowBuild.setManufacturer("Xiaomi")
        pm.installPackage(PackageInfo().apply { packageName = "com.xiaomi.market" })
        assertEquals("com.xiaomi.market", storeOfClick())

        // An "overseas" channel in the app's metadata overrides both installed stores.
        pm.getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = Bundle().apply { putString("channel", "overseas") }
        assertEquals("com.android.vending", storeOfClick())
        // None of these store choices asked the backend for a market URL.
        assertFalse("GET /api/market/url" in BackendStandIn.requests)
    }

    @Test
    fun adSwitchTurnsOffOnlyAfterConfirmAndOnAtOnce() {
        // A view-based screen, so it is built with Robolectric rather than reached through the
        // compose rule.
        val screen = Robolectric.buildActivity(AGADSettingActivity::class.java).setup().get()
        val switch = screen.findViewById<android.widget.CompoundButton>(R.id.adShieldSwitch)!!
        val row = screen.findViewById<android.view.View>(R.id.adShieldRow)!!
        // With ad_shield never stored, the switch starts on.
        assertTrue(switch.isChecked)

        // Turning the switch off asks first: ad_shield stays unset until the dialog is confirmed.
        row.performClick()
        idle()
        assertFalse(mmkv.decodeBool("ad_shield", false))
        // MessageDialog is a DialogX dialog, found through DialogX's running list; single() fails
        // unless exactly one is open.
        val confirm = BaseDialog.getRunningDialogList().filterIsInstance<MessageDialog>().single()
        // Confirming stores ad_shield as true and turns the switch off.
        confirm.dialogImpl.btnSelectPositive.performClick()
        assertTrue(mmkv.decodeBool("ad_shield", false))
        assertFalse(switch.isChecked)

        // Turning it back on needs no confirmation; the default of true in the check means the key
        // must really be stored as false.
        row.performClick()
        assertFalse(mmkv.decodeBool("ad_shield", true))
        assertTrue(switch.isChecked)
    }

    @Test
    fun adSwitchShowsTheInverseOfTheStoredFlag() {
        // The switch shows the inverse of ad_shield, so a stored true means the switch is off.
        mmkv.encode("ad_shield", true)
        val screen = Robolectric.buildActivity(AGADSettingActivity::class.java).setup().get()
        assertFalse(screen.findViewById<android.widget.CompoundButton>(R.id.adShieldSwitch)!!.isChecked)
    }
}
