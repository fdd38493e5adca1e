/*
 * Shows the Compose contact screen and passes it an activity-scoped view model and the app's
 * package name. The back action closes the activity. The contact action starts the contact flow
 * and then closes this screen.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import android.view.Menu
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.utils.ContactHelper
import com.norbelia.total.viewmodel.AGContactViewModel
import contact.ContactScreen

class AGContactActivity : AGBaseActivity() {

    private val viewModel by viewModels<AGContactViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The onContact callback calls finish() right after startContact, so this screen does
            // not stay on the back stack once the contact flow opens.
            ContactScreen(
                onBack = { finish() },
                onContact = {
                    ContactHelper.startContact(this)
                    finish()
                },
                model = viewModel,
                packageName = this.packageName
            )
        }
    }

    /**
     * Returns true without adding any items, and item selection below also returns true with no
     * action, so every selection counts as handled.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean = true

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return true
    }
}
