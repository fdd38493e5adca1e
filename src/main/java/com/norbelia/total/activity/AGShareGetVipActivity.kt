/*
 * Shows a screen for earning VIP by sharing the app, built with Compose inside an AGBack wrapper.
 * The wrapper holds a LazyColumn: a header, a card with a share message the user can copy, a
 * price-and-rules card with a share button, and a footer. The share button hands this activity,
 * the launcher created at construction and shareCallback to ShareHelper.launch. The copy button
 * sends the current message text to ClipboardHelper. The price in the rules card comes from
 * AdminParamsCache, with a fixed fallback when no value is available.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.utils.AdminParamsCache
import com.norbelia.total.utils.AppInfoHelper
import com.norbelia.total.utils.ClipboardHelper
import com.norbelia.total.utils.MarketLauncher
import com.norbelia.total.utils.ShareHelper
import com.norbelia.total.utils.StringHelper

import dagger.hilt.android.AndroidEntryPoint

import share.AppLink
import widget.AGBack
import ui.VerticalSpacer

/**
 * Both properties below are field initializers, so the launcher is registered while the activity
 * is being constructed, before onCreate runs; moving registration into a click handler would
 * change when that happens.
 */
@AndroidEntryPoint
class AGShareGetVipActivity : AGBaseActivity() {
    /**
     * Passed both to ShareHelper.registerLauncher and to ShareHelper.launch. It calls
     * MarketLauncher.launch with this activity, the share_get_vip title twice, the
     * share_get_vip_content text twice, a fixed literal label and true.
     */
    val shareCallback:(AGV2UserInfo)-> Unit = {
        MarketLauncher.launch(this,
            getString(R.string.share_get_vip),
            getString(R.string.share_get_vip),
            getString(R.string.share_get_vip_content),
            getString(R.string.share_get_vip_content),
            "集赞兑换VIP",
            true
        )
    }
    /**
     * Created once per activity instance and reused by every tap on the share button further down.
     */
    val launcher = ShareHelper.registerLauncher(
        this,
        shareCallback
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole screen is one composition; nothing else is set up in onCreate.
        setContent {
            // Captured once here and reused by the string lookups and the clipboard copy inside
            // the items.
            val context = LocalContext.current
            AGBack(title = stringResource(R.string.share_get_vip)) {
                LazyColumn(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                ) {
                    // The header, button labels and footer are content lambdas supplied by the
                    // shared ShareComposables instance, so this screen only arranges them.
                    item(content = ShareComposables.instance.headerItem())

                    item {
                        val appName = AppInfoHelper.getAppName(context)
                        val appLink = AppLink.get()
                        // remember has no keys, so the formatted message is built on first
                        // composition of this item and kept across recompositions. Because this is
                        // not rememberSaveable, it is rebuilt after the activity is recreated. The
                        // looked-up pattern must contain two format specifiers, filled in order
                        // with appName and appLink. If a specifier is missing,
                        // java.lang.String.format throws; extra arguments are ignored.
                        val appShareMessage = remember {
                            mutableStateOf(
                                java.lang.String.format(
                                    StringHelper.getStringByKey(
                                        context,
                                        "app_share_message_"
                                    ),
                                    appName,
                                    appLink
                                )
                            )
                        }
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Runs the same lookup and format again and writes the result
                                    // into the state. That recomposes the Text below only when the
                                    // new string differs from the old one.
                                    appShareMessage.value = java.lang.String.format(
                                        StringHelper.getStringByKey(
                                            context,
                                            "app_share_message_"
                                        ),
                                        appName,
                                        appLink
                                    )
                                }
                        ) {
                            Column(
                                modifier = Modifier.padding(16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                Text(
                                    text = appShareMessage.value,
                                    style = MaterialTheme.typography.bodySmall
                                )
                                VerticalSpacer(5.dp)
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The weighted spacer takes all free width, so the button sits
                                    // at the end of the row even though the row arranges from
                                    // Start.
                                    Spacer(modifier = Modifier.weight(1f))
                                    // Copies whatever the state holds at tap time, so it always
                                    // matches the text currently shown.
                                    Button(
                                        onClick = {
                                            ClipboardHelper.copy(
                                                context,
                                                appShareMessage.value
                                            )
                                        },
                                        content = ShareComposables.instance.copyButtonLabel()
                                    )
                                }
                            }
                        }
                    }

                    item {
                        // Falls back to 49.0 when the cache gives no value. toInt truncates rather
                        // than rounds, so a cached 49.9 is shown as 49.
                        val price = AdminParamsCache.getAdminParams()?.permanent_price ?: 49.0
                        val priceInt = price.toInt()
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = stringResource(R.string.share_get_vip_heading),
                            modifier = Modifier.padding(bottom = 8.dp),
                            style = MaterialTheme.typography.bodyLarge
                        )
                        val priceFormat = stringResource(R.string.share_get_vip_price_format)
                        // The same whole-number price fills both specifiers of the price format.
                        // With the fallback, both become 49. Kotlin's String.format uses the
                        // default locale.
                        val priceText = String.format(priceFormat, priceInt, priceInt)
                        Text(
                            text = priceText,
                            modifier = Modifier.padding(bottom = 8.dp),
                            style = MaterialTheme.typography.bodyLarge
                        )
                        Card(
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Column(
                                modifier = Modifier.padding(16.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                Text(
                                    text = stringResource(R.string.share_get_vip_rule_1),
                                    style = MaterialTheme.typography.bodySmall
                                )
                                Text(
                                    text = stringResource(R.string.share_get_vip_rule_2),
                                    style = MaterialTheme.typography.bodySmall
                                )
                                Text(
                                    text = stringResource(R.string.share_get_vip_rule_3),
                                    style = MaterialTheme.typography.bodySmall
                                )
                                // Rules 4 and 5 get an 8dp start padding so they read as
                                // sub-points of the rule before them.
                                Text(
                                    text = stringResource(R.string.share_get_vip_rule_4),
                                    modifier = Modifier.padding(start = 8.dp),
                                    style = MaterialTheme.typography.bodySmall
                                )
                                Text(
                                    text = stringResource(R.string.share_get_vip_rule_5),
                                    modifier = Modifier.padding(start = 8.dp),
                                    style = MaterialTheme.typography.bodySmall
                                )
                                Text(
                                    text = stringResource(R.string.share_get_vip_rule_6),
                                    style = MaterialTheme.typography.bodySmall
                                )

                                VerticalSpacer(5.dp)
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    Spacer(modifier = Modifier.weight(1f))
                                    // The same weighted-spacer layout as the copy row, which pins
                                    // this button to the end.
                                    Button(
                                        onClick = {
                                            ShareHelper.launch(
                                                this@AGShareGetVipActivity,
                                                launcher = launcher,
                                                callback = shareCallback
                                            )
                                        },
                                        content = ShareComposables.instance.shareButtonLabel()
                                    )


                                }
                            }
                        }
                    }
                    // Closes the list with the shared footer content after the rules card.
                    item(content = ShareComposables.instance.footerItem())
                }

            }
        }
    }
}
