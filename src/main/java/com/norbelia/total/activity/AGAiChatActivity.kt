/*
 * Shows the AI chat screen backed by an activity-scoped view model, calling loadIntegral on every
 * onResume so the value reloads on first display and each return to the foreground.
 */
package com.norbelia.total.activity

import aichat.AIChatContent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.viewmodel.AGAiViewModel

class AGAiChatActivity : AGBaseActivity() {

    private val aiViewModel: AGAiViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AIChatContent(viewModel = aiViewModel)
        }
    }

    override fun onResume() {
        super.onResume()
        aiViewModel.loadIntegral()
    }

}
