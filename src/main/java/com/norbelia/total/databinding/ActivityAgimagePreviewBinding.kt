/*
 * Finds the close button and image view once, when the binding is built. The private constructor
 * leaves inflate as the only way to make one. Each lookup throws at construction if its id is
 * absent from the layout.
 */
package com.norbelia.total.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.norbelia.total.R

/** The binding of layout activity_agimage_preview (written by hand: no view-binding generator runs). */
class ActivityAgimagePreviewBinding private constructor(private val root: View) : ViewBinding {
    val closeButton: View = root.findViewById(R.id.closeButton)!!
    val imageView: ImageView = root.findViewById(R.id.imageView)!!

    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityAgimagePreviewBinding(inflater.inflate(R.layout.activity_agimage_preview, null, false))
    }
}
