package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.norbelia.total.R

/**
 * Customer service: [open] the contact screen (AGContactActivity); its editor (FeedBackActivity)
 * sends a feedback about the app named "app_name" to the backend and returns RESULT_OK.
 */
object ContactHelper {
    fun createIntent(
        context: Context, content: String, contact: String, files: String, appName: String, title: String, fromContact: Boolean
    ): Intent = Intent().setClassName(context, "com.norbelia.total.activity.FeedBackActivity")
        .putExtra("content", content).putExtra("contact", contact).putExtra("files", files)
        .putExtra("app_name", appName).putExtra("title", title).putExtra("from_contact", fromContact)

    /** The contact screen (customer service of the VIP and points screens). */
    fun open(activity: Activity) = AppNavigator.openContact(activity)

    fun startContact(activity: Activity) {
        activity.startActivity(createIntent(activity, "", "", "", "", activity.getString(R.string.contact_us), true))
    }
}
