package com.norbelia.total.utils

import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import ak.ToastUtils
import com.norbelia.total.R
import java.io.File

/** Saves a picture (a payment QR code) as a PNG in the app's pictures folder. */
object ImageSaver {
    fun saveBitmap(activity: Activity, bitmap: Bitmap) {
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        val file = File(dir, "qr_${System.currentTimeMillis()}.png")
        val saved = runCatching { file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.getOrDefault(false)
        ToastUtils.show(if (saved) activity.getString(R.string.image_saved, file.path) else activity.getString(R.string.image_save_failed))
    }
}
