/*
 * Puts an AGBanner at the top of the back-bar page body, with the subclass's composeBannerBody
 * below it, in a full-width column aligned top-start.
 */
package com.norbelia.total.activity.base.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import widget.AGBanner

abstract class AGComposeBackBannerActivity : AGComposeBackBaseActivity() {
    @Composable
    override fun composeBody() {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AGBanner()
            composeBannerBody()
        }
    }

    /**
     * Subclasses implement this instead of composeBody, and it renders below the banner.
     */
    @Composable
    abstract fun composeBannerBody()
}
