package com.norbelia.total.utils

import com.kongzue.dialogx.interfaces.BaseDialog

/** The prompts (DialogX dialogs) that a VIP no longer needs. */
object VipDialogUtils {
    /** True while any DialogX dialog is showing. */
    fun shouldDismissDialogs(): Boolean = !BaseDialog.getRunningDialogList().isNullOrEmpty()
}
