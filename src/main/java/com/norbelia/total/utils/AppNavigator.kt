/*
 * Starts activities for the points hub, the contact screen and two media viewers. The viewers are
 * named by class-name strings rather than class references, so a renamed or missing class fails
 * only at run time with ActivityNotFoundException.
 */
package com.norbelia.total.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.norbelia.total.activity.AGContactActivity
import com.norbelia.total.activity.integral.IntegralSystemActivity

/** Opens the app's viewers and screens by name. */
object AppNavigator {
    /** The points hub. */
    fun open(activity: Activity) {
        activity.startActivity(Intent(activity, IntegralSystemActivity::class.java))
    }

    fun showImage(context: Context, uri: String) {
        // Puts the URI under the image_uri extra; the video viewer below uses uri instead.
        context.startActivity(Intent().setClassName(context, "com.norbelia.total.activity.AGImagePreviewActivity").putExtra("image_uri", uri))
    }

    fun showVideo(context: Context, uri: String) {
        context.startActivity(Intent().setClassName(context, "com.norbelia.total.activity.ui.activity.AGVideoPlayerActivity").putExtra("uri", uri))
    }

    fun openContact(activity: Activity) {
        activity.startActivity(Intent(activity, AGContactActivity::class.java))
    }
}
