/*
 * Hosts the phone-number change screen in Compose, passing it two view models scoped to this
 * activity and a callback that closes the activity.
 */
package com.norbelia.total.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.viewmodel.AGModifyPhoneViewModel
import com.norbelia.total.viewmodel.AGUserViewModel
import ui.ModifyPhoneScreen

class AGModifyPhoneActivity : com.norbelia.total.activity.base.AGBaseActivity() {
    // ViewModels
    private val modifyPhoneModel: AGModifyPhoneViewModel by viewModels()
    private val userModel: AGUserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The trailing lambda is the screen's exit action; it ends this activity with finish.
            ModifyPhoneScreen(modifyPhoneModel, userModel) {
                finish()
            }
        }
    }
}
