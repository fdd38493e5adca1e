/*
 * Shows a single image full screen, taken from the "image_uri" intent extra, with a close button
 * that finishes the activity. Glide loads the image into the bound view and shows the same
 * placeholder while loading and on failure.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseBindingActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.databinding.ActivityAgimagePreviewBinding
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.ImageHelper
import com.bumptech.glide.Glide

class AGImagePreviewActivity :
    AGBaseBindingActivity<ActivityAgimagePreviewBinding>(ActivityAgimagePreviewBinding::inflate) {

    private val tag = "AGImagePreviewActivity"
    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar =
        ActionBarAndStatusBar.FullScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
    }

    private fun initViews() {
        getBinding().closeButton.setOnClickListener { finish() }

        // If the extra is missing, no load is attempted and the view stays empty.
        intent.getStringExtra("image_uri")?.let {
            // An OutOfMemoryError thrown while starting the load is logged and not rethrown, so
            // the activity stays open.
            try {
                loadImage(it)
            } catch (e: OutOfMemoryError) {
                AppLogger.error(tag, "内存溢出")
            }
        }
    }

    private fun loadImage(uri: String) {
        // When getPlaceholder returns null, the image is never requested at all.
        ImageHelper.getPlaceholder(this)?.let { placeholder ->
            Glide.with(this)
                .load(uri)
                .placeholder(placeholder)
                .error(placeholder)
                .into(getBinding().imageView)
        }
    }
}
