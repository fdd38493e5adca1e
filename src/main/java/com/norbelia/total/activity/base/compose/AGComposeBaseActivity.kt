/*
 * Sets Compose content in onCreate and wraps the subclass's composeContent in AGTheme, so
 * subclasses supply only that composable.
 */
package com.norbelia.total.activity.base.compose

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.norbelia.total.activity.base.AGBaseActivity
import theme.AGTheme

abstract class AGComposeBaseActivity : AGBaseActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AGTheme {
                composeContent()
            }
        }
    }

    /**
     * Runs inside AGTheme, so it picks up that theme.
     */
    @Composable
    abstract fun composeContent()

}
