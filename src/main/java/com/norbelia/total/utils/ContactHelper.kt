package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.norbelia.total.R

/**
 * Customer service: the contact/feedback editor (FeedBackActivity), which sends a feedback to the
 * backend and returns RESULT_OK. The extras prefill its fields and name its title.
 */
object ContactHelper {
    fun createIntent(
        context: Context, content: String, contact: String, files: String, appName: String, title: String, fromContact: Boolean
    ): Intent = Intent().setClassName(context, "com.norbelia.total.activity.FeedBackActivity")
        .putExtra("content", content).putExtra("contact", contact).putExtra("files", files)
        .putExtra("app_name", appName).putExtra("title", title).putExtra("from_contact", fromContact)

    fun startContact(activity: Activity) {
        activity.startActivity(createIntent(activity, "", "", "", "", activity.getString(R.string.contact_us), true))
    }
}
