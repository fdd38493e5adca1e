/*
 * Lists the user's submitted feedback and lets them add, preview and delete entries. Adding opens
 * the contact form through the result launcher, and an OK result refreshes the list. Previewing
 * opens either a video or an image viewer. Deleting asks for confirmation first, then deletes the
 * entry and pops the navigation back stack when it finishes.
 */
package com.norbelia.total.activity

import android.app.Activity
import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.navigation.compose.rememberNavController
import com.norbelia.total.utils.AppNavigator
import com.norbelia.total.utils.ContactHelper
import com.norbelia.total.viewmodel.AGFeedBackViewModel
import dialog.DialogHelper
import feedback.FeedbackListScreen

class AGFeedbackListActivity : AGBaseActivity() {

    val viewModel: AGFeedBackViewModel by viewModels()

    // Reloads the list once a new feedback was submitted successfully
    val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.refreshFeedbackList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the action bar and also detaches it, so the Compose content is drawn without one.
        supportActionBar?.hide()
        setSupportActionBar(null)
        setContent {
            // This controller is remembered across recompositions and is also used by the delete
            // callback, which pops it once deletion completes.
            val navController = rememberNavController()
            FeedbackListScreen(
                model = viewModel,
                navController = navController,
                onAdd = {
                    launcher.launch(
                        ContactHelper.createIntent(this, "", "", "", "", "意见反馈", false)
                    )
                },
                onPreviewFile = {
                    if (it.isVideo == 1) {
                        // Only an isVideo value of 1 opens the video viewer. Any other value,
                        // including 0, opens the image viewer with the same key.
                        AppNavigator.showVideo(this, it.qiniuKey)
                    } else {
                        AppNavigator.showImage(this, it.qiniuKey)
                    }
                },
                onDelete = {
                    DialogHelper.confirm(this) {
                        // Runs only after the user confirms. The completion callback then moves
                        // the controller back one destination.
                        viewModel.deleteFeedback(it.id) {
                            navController.popBackStack()
                        }
                    }
                }
            )
        }
    }
}
