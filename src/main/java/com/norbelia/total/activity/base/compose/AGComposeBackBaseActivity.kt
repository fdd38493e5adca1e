/*
 * Wraps the subclass's composeBody in an AGBack bar. The title comes from getBackTitle, a resource
 * title is resolved with getString, and actions are passed through.
 */
package com.norbelia.total.activity.base.compose

import androidx.compose.runtime.Composable
import com.norbelia.total.bean.BackTitle
import widget.AGBack

abstract class AGComposeBackBaseActivity : AGComposeBaseActivity() {

    @Composable
    abstract fun composeBody()

    @Composable
    override fun composeContent() {

        val backTitle = getBackTitle()
        if (backTitle is BackTitle.StringTitle) {
            AGBack(title = backTitle.value, actions = backTitle.actions, content = {
                composeBody()
            })
        } else if (backTitle is BackTitle.ResourceTitle) {
            AGBack(title = getString(backTitle.resId), actions = backTitle.actions, content = {
                composeBody()
            })
        }
    }

    abstract fun getBackTitle(): BackTitle

}
