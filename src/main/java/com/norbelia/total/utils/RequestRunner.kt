package com.norbelia.total.utils

import com.norbelia.total.bean.NetResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs a request outside any screen, in the background: onSuccess gets the answer when its code is
 * 20000; another code or a failure is only logged.
 */
object RequestRunner {
    private const val TAG = "RequestRunner"
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun <R : NetResponse> request(block: suspend () -> R, onSuccess: (R) -> Unit): Job = scope.launch {
        try {
            val response = block()
            if (response.code == 20000) onSuccess(response)
            else AppLogger.error(TAG, "code ${response.code}: ${response.message}")
        } catch (e: Exception) {
            AppLogger.error(TAG, "request failed", e)
        }
    }
}
