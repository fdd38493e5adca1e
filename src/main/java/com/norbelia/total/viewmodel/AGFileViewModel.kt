/*
 * Uploads one file as a streamed octet-stream body and reports progress in percent on the main
 * thread. The file is read in 64 KB chunks, and each chunk written advances a running byte count.
 * At the end, the server's returned string or the error message goes to a callback. No state is
 * kept between calls.
 */
package com.norbelia.total.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.norbelia.total.repository.AccountAndSafeRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink

/** Uploads files to the backend under a key, reporting progress in percent. */
class AGFileViewModel @Inject constructor(private val repository: AccountAndSafeRepository) : BaseNetViewModel() {

    fun uploadFileByBig(
        context: Context, owner: LifecycleOwner, file: File, key: String,
        onSuccess: (String) -> Unit, onError: (String) -> Unit, onProgress: (Int) -> Unit
    ) {
        val main = Handler(Looper.getMainLooper())
        // contentLength reports file.length(), so the file must not change size while the body is
        // being written.
        val body = object : RequestBody() {
            override fun contentType() = "application/octet-stream".toMediaType()
            override fun contentLength() = file.length()
            override fun writeTo(sink: BufferedSink) {
                val buffer = ByteArray(64 * 1024)
                var sent = 0L
                file.inputStream().use { input ->
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        sink.write(buffer, 0, n)
                        sent += n
                        // Gives the percent of bytes written so far: for example, 32768 of 131072
                        // bytes gives 25. coerceAtLeast(1) guards the division, and an empty file
                        // reports no progress because the first read returns -1.
                        val percent = (sent * 100 / file.length().coerceAtLeast(1)).toInt()
                        // writeTo runs on the network thread, so each chunk posts its percentage
                        // to the main looper; the same percentage can be posted more than once.
                        main.post { onProgress(percent) }
                    }
                }
            }
        }
        // The file is read only when the request body is written during this call; onSuccess
        // receives the response data string.
        launchNetRequest({ repository.upload(key, body) }, { onSuccess(it.data) }, { _, msg -> onError(msg) })
    }
}
