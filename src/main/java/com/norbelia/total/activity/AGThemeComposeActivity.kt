/*
 * Opens the theme settings screen and first shows a warning dialog that stays hidden once its
 * callback has stored a flag in MMKV.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.viewmodel.ThemeViewModel
import com.tencent.mmkv.MMKV
import dialog.DialogUtils
import theme.ThemeScreen

class AGThemeComposeActivity : AGBaseActivity() {
    val themeViewModel: ThemeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 显示主题警告对话框
        val kv = MMKV.defaultMMKV()
        // A missing key reads as true, so the warning appears on every open until the dialog
        // callback writes false under theme_warn.
        if (kv.getBoolean("theme_warn", true)) {
            DialogUtils.showDialog(
                this,
                title = this@AGThemeComposeActivity.getString(R.string.w8),
                message = this@AGThemeComposeActivity.getString(R.string.J8)
            ) {
                MMKV.defaultMMKV().encode("theme_warn", false)
            }
        }

        // Content is set whether or not the dialog is showing, so the screen is built behind it.
        setContent {
            ThemeScreen(
                themeViewModel = themeViewModel,
                activity = this
            )
        }
    }
}
