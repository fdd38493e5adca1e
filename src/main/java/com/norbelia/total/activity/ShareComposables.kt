/*
 * Supplies the fixed pieces of the share-for-VIP screen as composable lambdas: two LazyColumn
 * items and two button-row labels, each reading its text from string resources when it composes.
 * The shared instance is the only way in from outside, as the constructor is private.
 */
package com.norbelia.total.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R

/** The fixed parts of the share-for-VIP screen: header, footer and the two button labels. */
class ShareComposables private constructor() {
    fun headerItem(): @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.share_get_vip_header), Modifier.padding(bottom = 12.dp), style = MaterialTheme.typography.titleMedium)
    }

    fun footerItem(): @Composable LazyItemScope.() -> Unit = {
        Text(stringResource(R.string.share_get_vip_footer), Modifier.padding(top = 16.dp), style = MaterialTheme.typography.bodySmall)
    }

    fun copyButtonLabel(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.share_get_vip_copy)) }

    fun shareButtonLabel(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.share_get_vip_share)) }

    companion object {
        /**
         * Holds no state, so one shared instance serves every caller; each call still builds a new
         * lambda.
         */
        val instance = ShareComposables()
    }
}
