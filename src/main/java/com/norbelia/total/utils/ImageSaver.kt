package com.norbelia.total.utils

import ak.ToastUtils
import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import com.norbelia.total.R
import java.io.File

/** Saves a picture (a pay QR code) as a PNG among the app's pictures and says where. */
object ImageSaver {
    fun saveBitmap(activity: Activity, bitmap: Bitmap) {
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        val file = File(dir.apply { mkdirs() }, "qr_${System.currentTimeMillis()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        ToastUtils.show(activity.getString(R.string.vip_image_saved, file.absolutePath))
    }
}
