/*
 * Runs network requests in viewModelScope and reports each outcome through callbacks. Business
 * code 20000 counts as success, and failure messages are published through a LiveData.
 * launchCoroutineRequest runs the request on IO and calls back on Main. launchNetRequest adds the
 * business-code check on top, and the check* helpers apply the same rule to responses already
 * fetched. launchStreamRequest reads a server-sent-events body line by line on IO, turns each data
 * line into an SSEEvent through parseSSEData and delivers it on Main, then always runs onComplete.
 * Error callbacks default to onNetRequestErr, whose message lands in _netErText.
 */
package com.norbelia.total.viewmodel.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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

open class BaseNetViewModel : ViewModel() {

    internal val TAG = "BaseNetViewModel"

    private val mLocalTrailMap: HashMap<String, String> = hashMapOf()

    /**
     * The default error callbacks write here with .value, so they must be called on the main
     * thread; launchCoroutineRequest does this by running its callbacks on Main.
     */
    protected val _netErText = MutableLiveData<String>()

    val netErText: LiveData<String> = _netErText

    /**
     * 请求返回NetResponse的扩展
     * @param requestBlock 执行网络请求，必须返回NetResponse
     * @param successBlock 成功的回调，必须传递返回body，并判断code是否成功
     * @param errBlock 失败的回调，传递返回的code和message
     */
    protected fun <T : NetResponse> launchNetRequest(
        requestBlock: suspend () -> T,
        successBlock: (T) -> Unit = {},
        errBlock: (Int, String) -> Unit = ::onNetRequestErr
    ) {
        // Two failure paths meet in errBlock: a non-20000 business code passes code and message as
        // they are, while a thrown exception becomes code -9 with the exception message, which
        // reads "null" when the exception has none.
        this.launchCoroutineRequest(
            requestBlock = requestBlock,
            successBlock = {
                if (it.code == 20000) {
                    successBlock(it)
                } else {
                    AppLogger.debug(TAG, "launchNetRequest code:${it.code} message:${it.message}")
                    // Code 40000 also shows a toast when the message is non-empty. It still falls
                    // through to errBlock, so with the default callback the same text also reaches
                    // netErText.
                    if (it.code == 40000){
                        if (it.message.isNotEmpty()){
                            ToastUtils.show(it.message)
                        }
                    }
                    errBlock(it.code, it.message)
                }
            },
            errBlock = { throwable ->
                throwable.printStackTrace()
                AppLogger.debug(TAG, "launchNetRequest throwable message:${throwable.message}")
                errBlock(-9,throwable.message.toString())
            }
        )
    }

    /**
     * 协程请求方法
     * @param requestBlock 网络请求的方法
     * @param successBlock 请求成功回调
     * @param errBlock 请求错误回调
     * @param finallyBlock 请求结束回调
     */
    protected fun <T> launchCoroutineRequest(
        requestBlock:suspend ()->T,
        successBlock:(T)->Unit = {},
        errBlock: (Throwable) -> Unit = {},
        finallyBlock: ()->Unit = {},
    ){
        // Launching on Main and switching only the request to IO means successBlock, errBlock and
        // finallyBlock all run on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val result = withContext(Dispatchers.IO) {
                    requestBlock()
                }
                // Because successBlock is called inside the try, an exception it throws is caught
                // and reported through errBlock as if the request had failed.
                successBlock(result)
            } catch (throwable: Throwable) {
                // A cancellation is no failure: it ends the coroutine unreported.
                if (throwable is CancellationException) throw throwable
                AppLogger.error(TAG, "=====launchCoroutineRequest.err->${throwable}")
                throwable.printStackTrace()
                errBlock(throwable)
            } finally {
                // Runs after success, after failure, and also when the coroutine is cancelled,
                // because the rethrown cancellation still passes through finally.
                finallyBlock()
            }
        }
    }

    /**
     * 检查NetResponse的扩展
     * @param data 请求返回的数据
     * @param successBlock 成功的回调，必须传递返回body，并判断code是否成功
     * @param errBlock 失败的回调，传递返回的code和message
     */
    protected fun <T : NetResponse> checkNetResponse(
        data: T,
        successBlock: (T) -> Unit = {},
        errBlock: (Int, String) -> Unit = ::onNetRequestErr
    ) {
        if (data.code == 20000) successBlock(data)
        else errBlock(data.code, data.message)
    }

    /**
     * 检查NetDataResponse的扩展
     * @param data 请求返回的数据
     * @param successBlock 成功的回调，必须传递返回body并判断code是否成功
     * @param errBlock 失败的回调，传递返回的code和message
     */
    protected fun <T> checkNetDataResponse(
        data: NetDataResponse<T>,
        successBlock: (T) -> Unit = {},
        errBlock: (Int, String) -> Unit = ::onNetRequestErr
    ) {
        // Only the payload data.data reaches successBlock; the code and message are dropped on
        // success.
        if (data.code == 20000) successBlock(data.data)
        else errBlock(data.code, data.message)
    }

    /**
     * Overload with no callbacks: it only reports whether the code is 20000 and publishes nothing
     * on failure.
     */
    protected fun <T : NetResponse> checkNetResponse(
        data: T
    ) = data.code == 20000

    protected fun <T> checkNetListDataResponse(
        data: NetPaginationResponse<T>,
        successBlock: (NetListData<T>) -> Unit = {},
        errBlock: (Int, String) -> Unit = ::onNetRequestErr
    ) {
        if (data.code == 20000) {
            successBlock(data.data)
        } else {
            errBlock(data.code, data.message)
        }
    }

    /**
     * 取消异步请求
     */
    protected fun clearAsyncRequest() {
        // Cancels viewModelScope itself rather than single jobs. A cancelled scope stays
        // cancelled, so launch* calls made on this ViewModel afterwards do not run their blocks.
        viewModelScope.cancel()
    }


    protected open fun onNetRequestErr(msg: String) {
        _netErText.value = msg
    }

    /**
     * This overload is the default errBlock everywhere. The base version ignores the code and
     * keeps only the message.
     */
    protected open fun onNetRequestErr(code: Int,msg: String) {
        _netErText.value = msg
    }

    // ========== SSE 流式请求支持 ==========

    /**
     * 解析 SSE data 字段
     * 将原始字符串解析为结构化的 SSEEvent
     */
    internal fun parseSSEData(data: String, event: String?): SSEEvent {
        // 检测 [DONE] 标记
        if (data == "[DONE]") {
            // Exact match on the payload (less the space after "data:"); checked before any JSON parsing.
            return SSEEvent.Done
        }

        // 尝试解析为 JSON
        val jsonObj = if (data.isNotEmpty()) {
            // A payload that is not valid JSON yields null here instead of an error, so plain-text
            // data lines still come through as Data.
            try {
                JSONObject(data)
            } catch (e: Exception) {
                null
            }
        } else null

        // 检测错误事件
        if (event == "error" && jsonObj != null) {
            // Missing fields take defaults. For example, event "error" with data
            // {"message":"x","type":"quota_exceeded"} gives Error(50000, "x", "quota_exceeded"),
            // which isSSEQuotaExceeded then reports as true.
            val code = jsonObj.optInt("code", 50000)
            val message = jsonObj.optString("message", "Unknown error")
            val errorType = jsonObj.optString("type", "error")
            return SSEEvent.Error(code, message, errorType)
        }

        // Everything else becomes Data carrying the raw text, the parsed object (null when not
        // JSON) and the event name. This includes an "error" event whose payload is not a JSON
        // object.
        return SSEEvent.Data(data, jsonObj, event)
    }

    /**
     * 处理 SSE 错误事件
     * 子类可重写此方法添加自定义处理逻辑
     * @return 需要在 UI 显示的错误消息
     */
    protected open fun onSSEError(event: SSEEvent): String {
        // Returns the text to show for the three error kinds. Data or Done passed in yields
        // "Unknown error".
        return when (event) {
            is SSEEvent.Error -> {
                AppLogger.debug(TAG, "SSE Business Error: [${event.type}] code=${event.code}, msg=${event.message}")
                event.message
            }
            is SSEEvent.HttpError -> {
                val msg = "HTTP Error ${event.httpCode}"
                AppLogger.debug(TAG, "SSE HTTP Error: $msg, body=${event.body}")
                msg
            }
            is SSEEvent.NetworkError -> {
                // localizedMessage can be null, for example for an exception built without a
                // message, hence the fallback text.
                val msg = event.exception.localizedMessage ?: "Network error"
                AppLogger.debug(TAG, "SSE Network Error: $msg")
                msg
            }
            else -> "Unknown error"
        }
    }

    /**
     * 是否是需要重新登录的错误
     */
    protected fun isSSEAuthRequired(event: SSEEvent): Boolean {
        // Matches only Error events whose type is exactly "auth_required"; HttpError such as a 401
        // does not count.
        return event is SSEEvent.Error && event.type == "auth_required"
    }

    /**
     * 是否是配额用完的错误
     */
    protected fun isSSEQuotaExceeded(event: SSEEvent): Boolean {
        return event is SSEEvent.Error && event.type == "quota_exceeded"
    }

    /**
     * 流式请求方法
     * @param requestBlock 执行 SSE 请求，返回 Response<ResponseBody>
     * @param onEvent 事件回调，由调用方处理业务逻辑
     * @param onComplete 完成回调（正常结束、错误、取消都会调用）
     * @return Job 用于取消请求
     */
    protected fun launchStreamRequest(
        requestBlock: suspend () -> Response<ResponseBody>,
        onEvent: suspend (SSEEvent) -> Unit,
        onComplete: (suspend () -> Unit)? = null
    ): Job = viewModelScope.launch(Dispatchers.IO) {
        try {
            val response = requestBlock()
            // A non-2xx status is delivered as a single HttpError with the error body, and the
            // stream is never read.
            if (!response.isSuccessful) {
                // HTTP 层错误
                val errorBody = response.errorBody()?.string()
                val httpEvent = SSEEvent.HttpError(response.code(), errorBody)
                AppLogger.debug(TAG, "SSE HTTP Error: ${response.code()}, body=$errorBody")
                withContext(Dispatchers.Main) { onEvent(httpEvent) }
                // Returning inside the try still passes through finally, so onComplete runs after
                // HTTP errors too.
                return@launch
            }

            val body = response.body()
            if (body == null) {
                AppLogger.debug(TAG, "SSE response body is null")
                withContext(Dispatchers.Main) {
                    onEvent(SSEEvent.HttpError(response.code(), "Empty response body"))
                }
                return@launch
            }

            // 使用 Okio BufferedSource 逐行读取
            body.source().use { source ->
                var currentEvent: String? = null

                while (!source.exhausted()) {
                    // readUtf8Line returns null only at end of input; the break covers the case
                    // where exhausted() was still false.
                    val line = source.readUtf8Line() ?: break

                    when {
                        line.startsWith("event:") -> {
                            // The event name is held until the next data line and reset after it.
                            // A data line with no preceding event: line therefore gets a null
                            // event.
                            currentEvent = line.substringAfter("event:").trim()
                        }
                        line.startsWith("data:") -> {
                            // Each data line is parsed and delivered as its own event; consecutive
                            // data lines are not joined. Only the one space after the colon goes.
                            val rawData = line.substringAfter("data:").removePrefix(" ")
                            val event = parseSSEData(rawData, currentEvent)
                            // Each event is awaited on Main before the next line is read, so a
                            // slow onEvent holds back reading of the stream.
                            withContext(Dispatchers.Main) {
                                onEvent(event)
                            }

                            // 重置 event 为下一个事件做准备
                            currentEvent = null

                            // 检测 [DONE] 标记，提前结束流式传输
                            if (event is SSEEvent.Done) {
                                // Done has already been passed to onEvent at this point. The rest
                                // of the body is left unread, and use closes the source on
                                // leaving.
                                break
                            }
                        }
                        // 忽略其他 SSE 字段 (id:, retry:, comments 等)
                    }
                }
            }

        } catch (e: CancellationException) {
            // 用户取消，不作为错误上报
            AppLogger.info(TAG, "SSE stream cancelled by user")
            // 不调用 onEvent
        } catch (e: Exception) {
            // Catches IO failures from the request or the read, and also any Exception thrown by
            // onEvent itself, since onEvent runs inside this try.
            AppLogger.debug(TAG, "SSE NetworkError: ${e.message}")
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                onEvent(SSEEvent.NetworkError(e))
            }
        } finally {
            // 无论成功、失败还是取消，都触发完成回调
            withContext(NonCancellable + Dispatchers.Main) {
                // NonCancellable is needed because after cancellation a plain withContext would
                // throw at once, and onComplete would be skipped for cancelled streams.
                onComplete?.invoke()
            }
        }
    }

}
