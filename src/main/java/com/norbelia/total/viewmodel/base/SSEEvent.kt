package com.norbelia.total.viewmodel.base

import org.json.JSONObject

/** One event of a server-sent-events stream, as launchStreamRequest delivers it. */
sealed class SSEEvent {
    /** The "[DONE]" marker: the stream is over. */
    object Done : SSEEvent()

    /** An "error" event carrying a JSON body: the backend refused (auth_required, quota_exceeded, ...). */
    data class Error(val code: Int, val message: String, val type: String) : SSEEvent()

    /** The HTTP answer was not a success, or had no body. */
    data class HttpError(val httpCode: Int, val body: String?) : SSEEvent()

    /** The connection failed or broke. */
    data class NetworkError(val exception: Exception) : SSEEvent()

    /** A data line: the raw text, its JSON when it is JSON, and the event name before it. */
    data class Data(val data: String, val json: JSONObject?, val event: String?) : SSEEvent()
}
