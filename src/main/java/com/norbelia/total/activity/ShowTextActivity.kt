/*
 * Shows a plain text page built from three intent extras: the body text, the toolbar title, and a
 * colour resource for the toolbar and status bar.
 */
package com.norbelia.total.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import lib.shared.core.UiUtils

/** Shows the "text" extra under the "sub_text" title, on a toolbar of the "toobar_bg_id" colour. */
class ShowTextActivity : AGBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_text)
        // The extra holds a colour resource id rather than a colour, so ContextCompat.getColor
        // resolves it; when the extra is missing, the main colour is used.
        val color = intent.getIntExtra("toobar_bg_id", R.color.color_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setBackgroundColor(ContextCompat.getColor(this, color))
        UiUtils.setStatusBarColor(this, true, color)
        UiUtils.setupToolbar(intent.getStringExtra("sub_text").orEmpty(), toolbar, this)
        findViewById<TextView>(R.id.tv_text)!!.text = intent.getStringExtra("text")
    }
}
