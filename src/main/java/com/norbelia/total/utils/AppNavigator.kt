package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.norbelia.total.activity.AGContactActivity

/** Opens the app's viewers and screens by name. */
object AppNavigator {
    fun showImage(context: Context, uri: String) {
        context.startActivity(Intent().setClassName(context, "com.norbelia.total.activity.AGImagePreviewActivity").putExtra("image_uri", uri))
    }

    fun showVideo(context: Context, uri: String) {
        context.startActivity(Intent().setClassName(context, "com.norbelia.total.activity.ui.activity.AGVideoPlayerActivity").putExtra("uri", uri))
    }

    fun openContact(activity: Activity) {
        activity.startActivity(Intent(activity, AGContactActivity::class.java))
    }
}
