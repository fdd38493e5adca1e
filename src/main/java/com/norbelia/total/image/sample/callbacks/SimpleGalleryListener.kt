package com.norbelia.total.image.sample.callbacks

import androidx.fragment.app.FragmentActivity
import com.norbelia.total.image.compat.extensions.callbacks.GalleryListener
import com.norbelia.total.image.gallery.entity.ScanEntity

/** A GalleryListener that hands the picked images of [activity]'s picker to [action]. */
class SimpleGalleryListener(private val activity: FragmentActivity, private val action: (List<ScanEntity>) -> Unit) : GalleryListener {
    override fun onGalleryResource(entities: List<ScanEntity>) = action(entities)
}
