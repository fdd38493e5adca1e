/*
 * Shows a paged list of withdrawal records on a Compose screen, with an app bar whose back button
 * finishes the activity. onCreate sets up the status bar, then hosts the screen inside AGTheme.
 * The screen collects the view model's paging flow and shows either an empty placeholder or a lazy
 * list. Each loaded record is drawn as a card with its amount, status, creation time and an
 * optional reply message. The status label and its colour both come from WithdrawStatusHelper,
 * keyed by the record's status.
 */
package com.norbelia.total.activity.integral

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.collectAsLazyPagingItems
import com.norbelia.total.bean.WithdrawHistory
import com.norbelia.total.utils.StatusBarHelper
import com.norbelia.total.utils.WithdrawStatusHelper
import com.norbelia.total.viewmodel.AGWithdrawHistoryViewModel
import composables.WithdrawHistoryComposables
import com.norbelia.total.R
import theme.AGTheme
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.compose.material3.ExperimentalMaterial3Api
import ui.EmptyContent
import ui.appBarColor
import ui.textColor
import unnamed.CardModify
import widgets.ContentText

class WithdrawHistoryActivity : AGBaseActivity() {

    /**
     * Created lazily through viewModels(), so the instance is scoped to this activity and survives
     * configuration changes; its historyPages flow is the only data source the screen reads.
     */
    val viewModel: AGWithdrawHistoryViewModel by viewModels()

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun WithDrawHistoryScreen() {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = WithdrawHistoryComposables.title,
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                finish()
                            },
                            content = WithdrawHistoryComposables.backIcon
                        )
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = appBarColor,
                        titleContentColor = Color.White
                    )
                )
            }, backgroundColor = Color.White
        ) { paddingValues ->
            val historyItems = viewModel.historyPages.collectAsLazyPagingItems()
            // Empty state when there are no history entries
            if (historyItems.itemCount == 0) {
                // itemCount is also zero before the first page arrives, so this placeholder shows
                // until loading fills the list; a count change makes the screen recompose into the
                // list branch.
                EmptyContent()
            } else {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White)
                        .padding(paddingValues),
                ) {
                    // Items are emitted by index rather than from a list. Reading
                    // historyItems[index] returns the record and also lets Paging load further
                    // pages as the user scrolls near the end; null entries (placeholders) render
                    // nothing.
                    items(
                        historyItems.itemCount
                    ) { index ->
                        historyItems[index]?.let { item ->
                            WithDrawItem(item)
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun WithDrawItem(item: WithdrawHistory) {
        CardModify {
            Row {
                // The amount is passed through String.format into the localized template, so that
                // template's placeholder must accept the type of item.amount.
                Text(
                    text = stringResource(R.string.withdraw_amount_format).format(
                        item.amount
                    ),
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )

                Spacer(
                    modifier = Modifier.width(8.dp)
                )
            }

            Spacer(
                modifier = Modifier.height(8.dp)
            )

            Row {
                Text(
                    stringResource(R.string.withdraw_status_label),
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )

                Spacer(
                    modifier = Modifier.width(8.dp)
                )

                // The text resource and the colour are both derived from the same status value, so
                // the label and its colour always describe the same state.
                val statusTextRes = WithdrawStatusHelper.getStatusTextRes(item.status)
                val statusColor = WithdrawStatusHelper.getStatusColor(item.status)
                Text(
                    stringResource(statusTextRes),
                    color = statusColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            Spacer(
                modifier = Modifier.height(8.dp)
            )

            Row {
                // The label and the raw created_at value are joined with a single space; the
                // timestamp is shown exactly as the record holds it.
                Text(
                    stringResource(R.string.created_at_label) + " " + item.created_at,
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            // The spacer sits inside this branch, so records with an empty reply message end right
            // after the creation time with no extra gap.
            if (item.replay_msg.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Row {
                    ContentText(stringResource(R.string.replay_msg_label))
                    Spacer(Modifier.width(5.dp))
                    ContentText(item.replay_msg)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so the status bar is configured before the first Compose frame
        // is drawn.
        StatusBarHelper.setup(this)
        setContent {
            AGTheme {
                WithDrawHistoryScreen()
            }
        }
    }
}
