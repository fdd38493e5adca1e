package com.norbelia.total.image.compat.extensions.callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.norbelia.total.image.gallery.entity.ScanEntity

/** Told the images a picker returned. */
fun interface GalleryListener {
    fun onGalleryResource(entities: List<ScanEntity>)
}

/** Reads an image picker's result (its data Uri, or its clip data) into ScanEntities for [listener]. */
class GalleryResultCallback(private val listener: GalleryListener) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val data = result.data ?: return
        if (result.resultCode != Activity.RESULT_OK) return
        val clip = data.clipData
        val uris = if (clip != null) (0 until clip.itemCount).map { clip.getItemAt(it).uri } else listOfNotNull(data.data)
        listener.onGalleryResource(uris.map { ScanEntity(it) })
    }
}
