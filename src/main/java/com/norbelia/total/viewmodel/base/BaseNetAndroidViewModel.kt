/*
 * Base ViewModel that runs network calls in viewModelScope and hands each outcome to caller
 * callbacks. A response whose code is 20000 counts as success; any other code goes to an error
 * callback, which by default publishes the message through netErText. launchNetRequest builds on
 * launchCoroutineRequest, which runs the request on the IO dispatcher and the callbacks on the
 * main thread. launchStreamRequest reads a server-sent-event body line by line, turns each data
 * line into an SSEEvent through parseSSEData, and delivers the events and a final onComplete on
 * the main thread.
 */
package com.norbelia.total.viewmodel.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import com.norbelia.total.bean.NetDataResponse
import com.norbelia.total.bean.NetListData
import com.norbelia.total.bean.NetPaginationResponse
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.utils.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ak.ToastUtils
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import java.util.HashMap

open class BaseNetAndroidViewModel(val app: Application) : AndroidViewModel(app) {

    internal val TAG = "BaseNetViewModel"

    /**
     * Written with setValue, so writers must be on the main thread; launchNetRequest's callbacks
     * already run there.
     */
    protected val _netErText = MutableLiveData<String>()
    val netErText: LiveData<String>
        get() = _netErText

    private val mLocalTrailMap = HashMap<String, String>()

    /**
     * 检查网络请求响应数据
     * @param successBlock 请求成功的回调，code 为 20000 时回调
     * @param errBlock 请求失败的回调
     */
    protected fun <T> checkNetDataResponse(
        data: NetDataResponse<T>,
        successBlock: (data: T) -> Unit = {},
        errBlock: (code: Int, errMsg: String) -> Unit = this::onNetRequestErr
    ) {
        // For example, code 40000 with message "x" calls errBlock(40000, "x"), which by default
        // puts "x" into netErText.
        if (data.code == 20000) {
            successBlock.invoke(data.data)
        } else {
            errBlock.invoke(data.code, data.message)
        }
    }

    /**
     * 检查分页网络请求响应数据
     * @param successBlock 请求成功的回调，code 为 20000 时回调
     * @param errBlock 请求失败的回调
     */
    protected fun <T> checkNetListDataResponse(
        data: NetPaginationResponse<T>,
        successBlock: (data: NetListData<T>) -> Unit = {},
        errBlock: (code: Int, errMsg: String) -> Unit = this::onNetRequestErr
    ) {
        if (data.code == 20000) {
            successBlock.invoke(data.data)
        } else {
            errBlock.invoke(data.code, data.message)
        }
    }

    /**
     * 检查基本网络请求响应数据
     * @param successBlock 请求成功的回调，code 为 20000 时回调
     * @param errBlock 请求失败的回调
     */
    protected fun <T : NetResponse> checkNetResponse(
        data: T,
        successBlock: (T) -> Unit = {},
        errBlock: (code: Int, errMsg: String) -> Unit = this::onNetRequestErr
    ) {
        if (data.code == 20000) {
            successBlock.invoke(data)
        } else {
            errBlock.invoke(data.code, data.message)
        }
    }

    /**
     * 检查基本网络请求响应数据，code 为 20000 时返回 true
     */
    protected fun <T : NetResponse> checkNetResponse(
        data: T,
    ): Boolean {
        // Overload for callers that branch themselves; it invokes no callback.
        return data.code == 20000
    }

    /**
     * Default errBlock for the check functions and launchNetRequest; the code is ignored and only
     * the message reaches the LiveData.
     */
    protected open fun onNetRequestErr(code: Int, msg: String) {
        _netErText.value = msg
    }

    protected open fun onNetRequestErr(msg: String) {
        _netErText.value = msg
    }

    /**
     * 取消所有异步请求
     */
    protected fun clearAsyncRequest() {
        // Cancels the whole scope, including any stream from launchStreamRequest; coroutines
        // launched in this scope afterwards start cancelled and do not run.
        viewModelScope.cancel()
    }

    /**
     * 执行协程网络请求
     *
     * @param requestBlock 发送网络请求的代码块
     * @param successBlock 请求成功的回调
     * @param errBlock 请求失败的回调
     * @param finallyBlock 请求结束的回调
     */
    protected fun <T> launchCoroutineRequest(
        requestBlock: suspend () -> T,
        successBlock: (t: T) -> Unit = {},
        errBlock: (Throwable) -> Unit = {},
        finallyBlock: () -> Unit = {},
    ) {
        // The coroutine starts on Main so the callbacks can touch LiveData and UI; only the
        // request itself moves to IO.
        viewModelScope.launch(context = Dispatchers.Main) {
            try {
                // withContext returns requestBlock's result on Main. Because successBlock runs
                // inside the try, an exception it throws also reaches errBlock.
                withContext(Dispatchers.IO) {
                    requestBlock()
                }.let {
                    successBlock(it)
                }
            } catch (e: Throwable) {
                // A cancellation is no failure: it ends the coroutine unreported.
                if (e is CancellationException) throw e
                AppLogger.debug(TAG, "=====launchCoroutineRequest.err->$e")
                e.printStackTrace()
                errBlock(e)
            } finally {
                // Runs after success, failure and cancellation alike.
                finallyBlock()
            }
        }
    }

    /**
     * 执行网络请求
     *
     * @param requestBlock 发送网络请求的代码块
     * @param successBlock 请求成功回调，当 code == 20000 时回调此函数
     * @param errBlock 请求失败的回调
     */
    protected fun <T : NetResponse> launchNetRequest(
        requestBlock: suspend () -> T,
        successBlock: (t: T) -> Unit = {},
        errBlock: (code: Int, msg: String) -> Unit = this::onNetRequestErr
    ) {
        // Two layers of failure: a thrown exception becomes errBlock(-9, message), where a null
        // message becomes the text "null", and a non-20000 body code is handled in successBlock
        // below.
        launchCoroutineRequest(
            requestBlock = requestBlock,
            successBlock = { response ->
                if (response.code == 20000) {
                    successBlock(response)
                } else {
                    AppLogger.error(TAG, "launchNetRequest code:${response.code} message:${response.message}")
                    // 40000 时直接提示服务端返回的消息
                    if (response.code == 40000 && response.message.isNotEmpty()) {
                        // For example, code 40000 with message "x" shows a toast and then calls
                        // errBlock(40000, "x"); code 50000 calls errBlock without a toast.
                        ToastUtils.show(response.message)
                    }
                    errBlock(response.code, response.message)
                }
            },
            errBlock = {
                it.printStackTrace()
                AppLogger.error(TAG, "launchNetRequest throwable message:${it.message}")
                errBlock(-9, it.message.toString())
            },
        )
    }


    /**
     * 检查是否需要登录
     */
    protected fun isSSEAuthRequired(event: SSEEvent): Boolean {
        // Only an Error event with type "auth_required" returns true; every other subtype gives
        // false.
        return event is SSEEvent.Error && event.type == "auth_required"
    }

    /**
     * 检查是否配额超限
     */
    protected fun isSSEQuotaExceeded(event: SSEEvent): Boolean {
        return event is SSEEvent.Error && event.type == "quota_exceeded"
    }

    /**
     * 处理 SSE 业务错误
     */
    protected open fun onSSEError(event: SSEEvent): String {
        // Logs the failure and returns a message for display; Data, Done and other subtypes fall
        // to the fixed fallback text.
        return when (event) {
            is SSEEvent.Error -> {
                AppLogger.error(TAG, "SSE Business Error: [${event.type}] code=${event.code}, msg=${event.message}")
                event.message
            }
            is SSEEvent.HttpError -> {
                val msg = "HTTP Error ${event.httpCode}"
                AppLogger.error(TAG, "SSE HTTP Error: $msg, body=${event.body}")
                msg
            }
            is SSEEvent.NetworkError -> {
                // localizedMessage can be null, hence the fallback.
                val msg = event.exception.localizedMessage ?: "Network error"
                AppLogger.error(TAG, "SSE Network Error: $msg")
                msg
            }
            else -> "Unknown error"
        }
    }

    /**
     * 启动 SSE 流式请求
     *
     * @param requestBlock 发送请求的代码块，必须返回 Response<ResponseBody>
     * @param onEvent 事件回调，在主线程执行
     * @param onComplete 完成回调，在主线程执行
     * @return Job 可用于取消请求
     */
    protected fun launchStreamRequest(
        requestBlock: suspend () -> Response<ResponseBody>,
        onEvent: suspend (SSEEvent) -> Unit,
        onComplete: (suspend () -> Unit)? = null,
    ): Job {
        // Runs on IO because reading the source blocks; the returned Job lets a caller cancel this
        // one stream without cancelling the scope.
        return viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = requestBlock()

                if (!response.isSuccessful) {
                    // string() consumes the error body, so it is read only once. For example, a
                    // 401 reply becomes HttpError(401, body).
                    val errorBody = response.errorBody()?.string()
                    AppLogger.error(TAG, "SSE HTTP Error: ${response.code()}, body=$errorBody")
                    withContext(Dispatchers.Main) {
                        onEvent(SSEEvent.HttpError(response.code(), errorBody))
                    }
                    return@launch
                }

                val responseBody = response.body()
                if (responseBody == null) {
                    AppLogger.error(TAG, "SSE response body is null")
                    withContext(Dispatchers.Main) {
                        onEvent(SSEEvent.HttpError(response.code(), "Empty response body"))
                    }
                    return@launch
                }

                // use closes the source however reading ends: on exhaustion, on Done, or when an
                // exception is thrown.
                responseBody.source().use { source ->
                    var currentEvent: String? = null

                    while (!source.exhausted()) {
                        val line = source.readUtf8Line() ?: break

                        // Lines with any other prefix, including blank separators and ":" comment
                        // lines, are skipped and leave currentEvent unchanged.
                        when {
                            line.startsWith("event:") -> {
                                // For example, "event: error" sets currentEvent to "error".
                                currentEvent = line.removePrefix("event:").trim()
                            }
                            line.startsWith("data:") -> {
                                // Only one space after the colon is removed, so "data:  x" yields
                                // " x".
                                val data = line.removePrefix("data:").removePrefix(" ")
                                val sseEvent = parseSSEData(data, currentEvent)

                                // 在主线程回调
                                withContext(Dispatchers.Main) {
                                    // Reading waits until onEvent returns, so events arrive in
                                    // stream order and the next line is read only after the
                                    // handler finishes.
                                    onEvent(sseEvent)
                                }

                                // 遇到 Done 事件停止解析
                                if (sseEvent is SSEEvent.Done) return@use

                                // 事件类型只作用于紧随其后的一条 data
                                currentEvent = null
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                // 协程被取消，只记录日志
                AppLogger.info(TAG, "SSE stream cancelled by user")
            } catch (e: Exception) {
                // The CancellationException catch above comes first, so a cancelled stream is not
                // reported as a NetworkError.
                AppLogger.error(TAG, "SSE NetworkError: ${e.message}")
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    onEvent(SSEEvent.NetworkError(e))
                }
            } finally {
                // NonCancellable: a cancelled stream still reaches onComplete.
                withContext(NonCancellable + Dispatchers.Main) {
                    // The early returns after an HTTP error or a null body still pass through
                    // here, so onComplete runs once on every path.
                    onComplete?.invoke()
                }
            }
        }
    }

    /**
     * 解析 SSE data 字段
     */
    private fun parseSSEData(data: String, eventType: String?): SSEEvent {
        // 1. 检测终止标记
        if (data == "[DONE]") {
            // Only the exact text "[DONE]" matches; surrounding spaces make it an ordinary data
            // event.
            return SSEEvent.Done
        }

        // 2. 空 data 视为纯文本
        if (data.isEmpty()) {
            return SSEEvent.Data("", null, eventType)
        }

        // 3. 尝试解析为 JSON
        val json = try {
            // JSONObject accepts only object text; plain words or a JSON array give null, and the
            // event is then delivered with json set to null.
            JSONObject(data)
        } catch (_: Exception) {
            null
        }

        // 4. 检测错误事件
        if (eventType == "error" && json != null) {
            // For example, event "error" with data {"code":401,"message":"x"} yields Error(401,
            // "x", "error"); missing fields take the defaults. Error data that is not a JSON
            // object falls through to a Data event.
            return SSEEvent.Error(
                code = json.optInt("code", 50000),
                message = json.optString("message", "Unknown error"),
                type = json.optString("type", "error")
            )
        }

        // 5. 返回数据事件
        return SSEEvent.Data(data, json, eventType)
    }

}
