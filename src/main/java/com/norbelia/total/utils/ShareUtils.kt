/*
 * Shares local files by turning them into FileProvider content URIs and opening a chooser.
 * shareFiles picks SEND or SEND_MULTIPLE by count and one common MIME type. Every path ends in
 * start, which grants read access and adds NEW_TASK.
 */
package com.norbelia.total.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

/** Hands files to other apps through the system share sheet (content URIs of the app's FileProvider). */
object ShareUtils {
    fun shareFiles(context: Context, files: List<File>) {
        if (files.isEmpty()) return
        // The authority packageName.fileprovider must match a declared provider covering these
        // files, or getUriForFile throws IllegalArgumentException.
        val uris = ArrayList(files.map { FileProvider.getUriForFile(context, context.packageName + ".fileprovider", it) })
        val send = if (uris.size == 1) Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        else Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        send.type = files.map { mimeOf(it) }.distinct().singleOrNull() ?: "*/*"
        start(context, send)
    }

    fun shareFile(context: Context, path: String) = shareFiles(context, listOf(File(path)))

    fun shareUri(context: Context, uri: Uri, mimeType: String) =
        start(context, Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri).setType(mimeType))

    private fun mimeOf(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"

    private fun start(context: Context, send: Intent) {
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // NEW_TASK lets a non-activity context, such as the application, start the chooser.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
