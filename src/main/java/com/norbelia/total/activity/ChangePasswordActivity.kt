/*
 * Hosts the Compose password-change screen, giving it an activity-scoped view model and the
 * activity itself, with no other logic here.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.viewmodel.AGChangePasswordViewModel
import ui.ChangePasswordScreen

class ChangePasswordActivity : com.norbelia.total.activity.base.AGBaseActivity() {
    /**
     * The viewModels delegate keeps this instance across configuration changes.
     */
    private val changePasswordModel: AGChangePasswordViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ChangePasswordScreen(
                changePasswordViewModel = changePasswordModel,
                activity = this
            )
        }
    }
}
