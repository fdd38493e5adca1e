/*
 * Drives AGShareGetVipActivity through a Compose rule. The first test checks the price headline
 * and the text that Copy puts on the clipboard. It then checks that Share leads to login when
 * signed out and to a share intent once a token and user are stored. The second test saves new
 * admin params and recreates the screen to show that the price comes from AdminParamsCache.
 */
package com.norbelia.total.vip

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.total.R
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.activity.AGShareGetVipActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.utils.AdminParamsCache
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import share.AppLink
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AGShareGetVipActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<AGShareGetVipActivity>()


    @Test
    fun shareScreenCopiesTheMessageAndSharesAfterLogin() {
        compose.onNodeWithText("Permanent VIP costs ￥49: share and get it worth ￥49 for free").assertExists()
        compose.onNodeWithText("Copy").performClick()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        assertEquals("Files, a handy file manager: get it at " + AppLink.get(), clipboard!!.primaryClip!!.getItemAt(0).text)

        // The shadow hands back the activities the screen started, one at a time in order.
        val shadow = shadowOf(compose.activity)
        compose.onNodeWithText("Share").performScrollTo().performClick()
        // With no token or saved user, Share opens AGLoginActivity instead of sharing.
        assertEquals(AGLoginActivity::class.java.name, shadow.nextStartedActivity.component!!.className)

        TokenManager.setToken("t")
        AccountManager.save(AGV2UserInfo(id = 7))
        compose.onNodeWithText("Share").performScrollTo().performClick()
        // The started intent carries the actual send intent in EXTRA_INTENT, and its text must be
        // the share_get_vip_content string.
        val send = shadow.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(compose.activity.getString(R.string.share_get_vip_content), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun sharePriceComesFromTheAdminParams() {
        AdminParamsCache.saveAdminParams(AdminParams(permanent_price = 298.9))
        // The screen is recreated so that it reads the newly saved params.
        compose.activityRule.scenario.recreate()
        // 298.9 shows as ￥298, not ￥299: the fraction is dropped, not rounded.
        compose.onNodeWithText("Permanent VIP costs ￥298: share and get it worth ￥298 for free").assertExists()
    }
}
