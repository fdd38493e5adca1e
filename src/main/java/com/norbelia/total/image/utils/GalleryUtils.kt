package com.norbelia.total.image.utils

import android.content.ContentResolver
import android.content.Context
import android.webkit.MimeTypeMap
import com.norbelia.total.image.gallery.entity.ScanEntity
import java.io.File

object GalleryUtils {
    /** The picked image as a file: itself for a file Uri, else a copy in the cache; null when it can't be read. */
    fun getFileFromScanEntity(context: Context, entity: ScanEntity): File? = runCatching {
        val uri = entity.uri
        if (uri.scheme == ContentResolver.SCHEME_FILE) return@runCatching File(uri.path!!).takeIf { it.isFile }
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri)).orEmpty()
        val file = File(context.cacheDir, "picked_" + System.currentTimeMillis() + if (ext.isEmpty()) "" else ".$ext")
        context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file
    }.getOrNull()
}
