/*
 * Lists the user's points records in Compose under a back title bar. The body asks the view model
 * to load once, then draws from its records state. While that state is null nothing is drawn; an
 * empty list shows an empty view; otherwise each record gets a card with its reason, time and
 * signed change.
 */
package com.norbelia.total.activity.integral

import androidx.activity.viewModels
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.norbelia.total.R
import com.norbelia.total.activity.base.compose.AGComposeBackBaseActivity
import com.norbelia.total.bean.BackTitle
import com.norbelia.total.viewmodel.AGIntegralViewModel
import ui.EmptyContent
import unnamed.CardModify
import widgets.ContentText

/** The signed-in user's points records, newest first: what each was for, when, and the change. */
class IntegralDetailActivity : AGComposeBackBaseActivity() {
    private val viewModel: AGIntegralViewModel by viewModels()

    override fun getBackTitle() = BackTitle.ResourceTitle(R.string.integral_detail)

    @Composable
    override fun composeBody() {
        // Keyed on Unit, the load runs once when the body enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) { viewModel.loadRecords() }
        val records = viewModel.records.value ?: return
        if (records.isEmpty()) return EmptyContent()
        LazyColumn(Modifier.fillMaxSize()) {
            items(records) { record ->
                CardModify {
                    ContentText(record.pay_type)
                    Row(Modifier.fillMaxWidth()) {
                        Text(record.created_at, Modifier.weight(1f), color = Color.Gray)
                        // Example: 50 shows as "+50" in green; -200 shows as "-200" and 0 as "0",
                        // both in red.
                        Text(if (record.fraction > 0) "+${record.fraction}" else "${record.fraction}",
                            color = if (record.fraction > 0) Color(0xFF2E7D32) else Color(0xFFC62828))
                    }
                }
            }
        }
    }
}
