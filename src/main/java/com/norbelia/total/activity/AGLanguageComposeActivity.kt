/*
 * Hosts the Compose language screen and passes it the activity-scoped view model and this
 * activity.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.viewmodel.AGLanguageViewModel
import language.LanguageScreen

class AGLanguageComposeActivity : AGBaseActivity() {
    /**
     * Created lazily on first access inside setContent and kept across configuration changes.
     */
    val viewModel: AGLanguageViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LanguageScreen(viewModel, this)
        }
    }
}
