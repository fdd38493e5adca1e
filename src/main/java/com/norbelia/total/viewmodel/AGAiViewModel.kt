/*
 * Keeps an AI chat conversation for a Compose screen. The message list, chosen model and sampling
 * parameters are read from MMKV as JSON at construction and written back after changes.
 * sendMessage appends a user message and an empty assistant placeholder, then sends the first
 * message plus the last nine non-empty ones. It streams SSE chunks into the placeholder, and
 * onComplete clears the chatting flag and lowers the local points total by the largest cost
 * reported. The persisted "is_edit_ai_role" flag, set when the system prompt at index 0 is edited,
 * decides whether the greeting message is kept or added back.
 */
package com.norbelia.total.viewmodel

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import com.norbelia.total.bean.AGAiChatMessage
import com.norbelia.total.bean.AGAiChatParams
import com.norbelia.total.bean.AGAiChatRequest
import com.norbelia.total.bean.AGAiModel
import com.norbelia.total.repository.AGAiRepository
import com.norbelia.total.repository.AGIntegralRepository
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.norbelia.total.viewmodel.base.SSEEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import res.StringResources

class AGAiViewModel @Inject constructor(
    private val repository: AGAiRepository,
    private val mAGIntegralRepository: AGIntegralRepository,
    private val application: Application
) : BaseNetViewModel() {

    /**
     * Handle of the running stream, assigned only by sendMessage and cancelled by stopChat.
     */
    private var chatJob: Job? = null

    /**
     * Snapshot list observed by Compose; the methods below expect index 0 to hold the system
     * prompt and, if present, index 1 to hold the greeting.
     */
    val messages = mutableStateListOf<AGAiChatMessage>()
    private val _isChatting = MutableStateFlow(false)
    val isChatting: StateFlow<Boolean> = _isChatting.asStateFlow()

    private val mmkv = MMKV.defaultMMKV()
    private val gson = Gson()
    private val MESSAGE_KEY = "ai_chat_messages"
    private val MODEL_KEY = "ai_chat_selected_model"

    private val _models = MutableStateFlow<List<AGAiModel>>(emptyList())
    val models: StateFlow<List<AGAiModel>> = _models.asStateFlow()

    private val PARAMS_KEY = "ai_chat_params"
    private val _chatParams = MutableStateFlow(AGAiChatParams())
    val chatParams = _chatParams.asStateFlow()

    /**
     * Default model, kept until loadSelectedModel finds a saved one.
     */
    private val _selectedModel = MutableStateFlow(AGAiModel(id = "deepseek-ai/DeepSeek-V3"))
    val selectedModel: StateFlow<AGAiModel> = _selectedModel.asStateFlow()

    private val _currentIntegral = MutableStateFlow(0L)
    val currentIntegral: StateFlow<Long> = _currentIntegral.asStateFlow()

    /**
     * Read once at construction; afterwards only loginSuccess changes it, and only to true.
     */
    private val _isLogin = MutableStateFlow(AccountManager.isLogin())
    val isLogin: StateFlow<Boolean> = _isLogin.asStateFlow()

    /**
     * Messages, model and params are read from storage synchronously before the two network
     * requests are launched.
     */
    init {
        loadMessages()
        loadSelectedModel()
        loadChatParams()
        fetchModels()
        loadIntegral()
    }

    /**
     * Only the local value changes. Example: 5 points left and a cost of 8 gives 0, not -3. A cost
     * of 0, as when no usage was reported, leaves the total as is.
     */
    private fun deductIntegral(amount: Long) {
        if (amount <= 0) return
        val newIntegral = (_currentIntegral.value - amount).coerceAtLeast(0)
        _currentIntegral.value = newIntegral
    }

    private fun fetchModels() {
        launchNetRequest(
            requestBlock = { repository.getModels() },
            successBlock = { data -> _models.value = data.data }
        )
    }

    private fun loadChatParams() {
        // A missing or unparsable value keeps the default AGAiChatParams, because the exception is
        // swallowed.
        val json = mmkv.decodeString(PARAMS_KEY)
        if (!json.isNullOrEmpty()) {
            try {
                gson.fromJson(json, AGAiChatParams::class.java)?.let {
                    _chatParams.value = it
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun loadMessages() {
        val json = mmkv.decodeString(MESSAGE_KEY)
        if (!json.isNullOrEmpty()) {
            try {
                // The TypeToken keeps the generic element type, so Gson builds AGAiChatMessage
                // objects rather than maps.
                val type = object : TypeToken<List<AGAiChatMessage>>() {}.type
                val list = gson.fromJson<List<AGAiChatMessage>>(json, type)
                messages.clear()
                messages.addAll(list)
            } catch (e: Exception) {
                // Corrupt stored history is replaced by the default start messages, which are then
                // saved over it.
                resetToDefaultMessages()
            }
        } else {
            resetToDefaultMessages()
        }
    }

    private fun loadSelectedModel() {
        val json = mmkv.decodeString(MODEL_KEY)
        if (!json.isNullOrEmpty()) {
            try {
                // If parsing fails, the previously set model stays selected.
                _selectedModel.value = gson.fromJson(json, AGAiModel::class.java)
            } catch (e: Exception) {
            }
        }
    }

    private fun resetToDefaultMessages() {
        messages.clear()
        messages.add(
            AGAiChatMessage(
                role = "system",
                content = application.getString(StringResources.aiSystemPrompt)
            )
        )

        // 只有在用户没有编辑过系统提示词的情况下，才添加默认的引导消息
        val isEdited = MMKV.defaultMMKV().getBoolean("is_edit_ai_role", false)
        if (!isEdited) {
            messages.add(
                AGAiChatMessage(
                    role = "assistant",
                    content = application.getString(StringResources.aiGreeting)
                )
            )
        }
        // When reached from clearChat the list is saved here and again at the end of clearChat.
        saveMessages()
    }

    private fun saveMessages() {
        // The whole list is serialized on each call; during streaming this runs once per received
        // chunk.
        val json = gson.toJson(messages.toList())
        mmkv.encode(MESSAGE_KEY, json)
    }

    fun clearChat() {
        // Refused while streaming, since the stream writes through a fixed placeholder index that
        // clearing would invalidate.
        if (_isChatting.value) return

        // 检查用户是否编辑过系统提示词
        val isEdited = mmkv.getBoolean("is_edit_ai_role", false)

        // 保留系统消息和开场白（如果还在）
        val sysMsg = mutableListOf<AGAiChatMessage>()
        if (messages.isNotEmpty() && messages[0].role == "system") {
            sysMsg.add(messages[0])
        }
        // The greeting is kept only if the prompt was never edited and the greeting still sits at
        // index 1.
        if (!isEdited && messages.size > 1 && messages[1].role == "assistant") {
            sysMsg.add(messages[1])
        }

        messages.clear()
        // Example: [system, user, assistant] with no edit gives sysMsg = [system], and the
        // greeting is then added back. If index 0 is not a system message and no greeting
        // qualifies, defaults are rebuilt instead.
        if (sysMsg.isNotEmpty()) {
            messages.addAll(sysMsg)

            // 如果只剩下系统消息了并且没有编辑，补一下开场白
            if (messages.size == 1 && !isEdited) {
                messages.add(
                    AGAiChatMessage(
                        role = "assistant",
                        content = application.getString(StringResources.aiGreeting)
                    )
                )
            }
        } else {
            resetToDefaultMessages()
        }
        saveMessages()
    }

    /**
     * Sets the total from total_fraction in the rank response.
     */
    fun loadIntegral() {
        // Logged-out users never send the points request; loginSuccess sets the flag first and
        // then calls this.
        if (!_isLogin.value) return
        launchNetRequest(
            requestBlock = { mAGIntegralRepository.integralRank() },
            successBlock = {
                _currentIntegral.value = it.data.total_fraction
            }
        )
    }

    fun loginSuccess() {
        _isLogin.value = true
        loadIntegral()
    }

    fun regenerateMessage(index: Int, action: Int) {
        // An index of at least 1 keeps index - 1 valid. Only an assistant reply placed directly
        // after a user message is regenerated.
        if (_isChatting.value || index <= 0 || index >= messages.size) return

        if (messages[index].role == "assistant" && messages[index - 1].role == "user") {
            val userContent = messages[index - 1].content
            // Actions 1 to 4 pick an instruction to append; any other value appends nothing and
            // resends the plain text.
            val actionText = when (action) {
                1 -> application.getString(StringResources.aiRegenerateActionOne); 2 -> application.getString(
                StringResources.aiRegenerateActionTwo
            ); 3 -> application.getString(StringResources.aiRegenerateActionThree); 4 -> application.getString(
                StringResources.aiRegenerateActionFour
            ); else -> ""
            }
            // Drops a final line made only of parenthesized text, so that a suffix of that form is
            // removed before the new one is appended. Example: "Hi\n(shorter)" becomes "Hi".
            val contentWithoutAction = userContent.replace(Regex("\\n\\(.*?\\)$"), "")
            val messageToSend = contentWithoutAction + actionText

            // Shrinks the list to size index - 1, removing the user message and everything after
            // it. Example: size 5, index 4 leaves size 3. sendMessage then re-adds the user text
            // and a fresh placeholder.
            while (messages.size > index - 1) {
                messages.removeLast()
            }
            sendMessage(messageToSend)
        }
    }

    fun resetChatParams() {
        updateChatParams(AGAiChatParams())
    }

    /**
     * Saved as JSON so loadSelectedModel can restore it on the next construction.
     */
    fun selectModel(model: AGAiModel) {
        _selectedModel.value = model
        mmkv.encode(MODEL_KEY, gson.toJson(model))
    }

    fun sendMessage(content: String) {
        // Blank input, or input sent while a stream is running, is ignored.
        if (content.isBlank() || _isChatting.value) return

        val userMsg = AGAiChatMessage(role = "user", content = content)
        messages.add(userMsg)
        saveMessages()

        // 占位助理消息
        val assistantMsgIndex = messages.size
        messages.add(AGAiChatMessage(role = "assistant", content = ""))
        _isChatting.value = true

        // 消息切片逻辑：保留首条消息 + 最后 9 条非空对话
        val systemMsg = messages.getOrNull(0)
        val otherMsgs = mutableListOf<AGAiChatMessage>()
        // The empty placeholder is skipped here, as is any other empty message, such as a reply
        // that received no text.
        messages.forEachIndexed { index, msg ->
            if (index > 0) {
                // 跳过 index=0，它已单独保留
                if (msg.content.isNotEmpty()) otherMsgs.add(msg)
            }
        }
        // Example: system prompt plus 20 non-empty messages sends 1 + 9 = 10. Index 0 is sent
        // first whatever its role.
        val lastNMsgs = otherMsgs.takeLast(9)

        val messagesToSend = mutableListOf<AGAiChatMessage>()
        if (systemMsg != null) messagesToSend.add(systemMsg)
        messagesToSend.addAll(lastNMsgs)

        val currentParams = _chatParams.value
        val request = AGAiChatRequest(
            messages = messagesToSend,
            model = _selectedModel.value.id,
            maxTokens = currentParams.maxTokens,
            temperature = currentParams.temperature,
            topP = currentParams.topP,
            topK = currentParams.topK,
            frequencyPenalty = currentParams.frequencyPenalty
        )

        AppLogger.debug(
            "AGAiViewModel",
            "Sending AI Request with model: ${request.model}, history size: ${messagesToSend.size}"
        )

        // 记录本次请求的积分花销
        var currentRequestCost = 0L

        // currentRequestCost is shared by both callbacks: onEvent raises it and onComplete deducts
        // it.
        chatJob = launchStreamRequest(
            requestBlock = { repository.chatStream(request) },
            onEvent = { event ->
                when (event) {
                    is SSEEvent.Data -> {
                        // This return ends only the handling of this event, not the stream.
                        val json = event.json ?: return@launchStreamRequest

                        // 更新记录中的成本值
                        val usage = json.optJSONObject("usage")
                        if (usage != null && usage.has("total_integral_cost")) {
                            // Keeps the largest reported value rather than adding them, so a cost
                            // repeated in several chunks is counted once.
                            currentRequestCost = kotlin.math.max(
                                currentRequestCost,
                                usage.optLong("total_integral_cost", 0L)
                            )
                        }

                        val choices = json.optJSONArray("choices")
                        if (choices != null && choices.length() > 0) {
                            val delta = choices.getJSONObject(0).optJSONObject("delta")
                            // optString gives "" for a missing key, but gives the text "null" for
                            // a JSON null, which is filtered below.
                            val contentChunk = delta?.optString("content") ?: ""
                            val reasoningChunk = delta?.optString("reasoning_content") ?: ""

                            // 过滤字符串化的 null
                            val safeContentChunk =
                                if (contentChunk == "null") "" else contentChunk
                            val safeReasoningChunk =
                                if (reasoningChunk == "null") "" else reasoningChunk

                            // Reasoning and answer text are joined into one content string with no
                            // separator.
                            val fullChunk = safeReasoningChunk + safeContentChunk

                            // The bounds check skips the write if the list has shrunk since the
                            // placeholder was added.
                            if (fullChunk.isNotEmpty() && assistantMsgIndex < messages.size) {
                                messages[assistantMsgIndex] = messages[assistantMsgIndex].copy(
                                    content = messages[assistantMsgIndex].content + fullChunk
                                )
                                // Saving per chunk keeps a partial reply on disk if the stream
                                // stops early.
                                saveMessages()
                            }
                        }
                    }

                    is SSEEvent.Error -> {
                        // The error text replaces any partial reply already streamed; it is not
                        // saved from this branch.
                        if (assistantMsgIndex < messages.size) {
                            messages[assistantMsgIndex] = messages[assistantMsgIndex].copy(
                                content = event.message
                            )
                        }
                    }

                    is SSEEvent.HttpError -> {
                        if (assistantMsgIndex < messages.size) {
                            messages[assistantMsgIndex] = messages[assistantMsgIndex].copy(
                                content = application.getString(
                                    StringResources.aiHttpError,
                                    event.httpCode
                                )
                            )
                        }
                    }

                    is SSEEvent.NetworkError -> {
                        if (assistantMsgIndex < messages.size) {
                            messages[assistantMsgIndex] = messages[assistantMsgIndex].copy(
                                content = application.getString(
                                    StringResources.aiNetworkError,
                                    event.exception.localizedMessage
                                )
                            )
                        }
                    }

                    is SSEEvent.Done -> { /* Stream finished normally */
                    }
                }
            },
            onComplete = {
                _isChatting.value = false
                deductIntegral(currentRequestCost)
            }
        )
    }

    /**
     * Returns the removed user text for re-editing, or "" when nothing was removed, for example
     * when the last message is the system prompt or a greeting.
     */
    fun stopAndEditChat(): String {
        stopChat()
        var lastUserInput = ""
        if (messages.isNotEmpty()) {
            // 如果最后是 AI 的空消息或部分回复，移除;如果是用户的消息，也应该移除以便重新编辑
            val lastMsg = messages.last()
            if (lastMsg.role == "assistant") {
                // Only a user-then-assistant pair is removed; an assistant message with no user
                // message before it stays.
                if (messages.size >= 2 && messages[messages.size - 2].role == "user") {
                    lastUserInput = messages[messages.size - 2].content
                    // 移除最后一对对话，方便用户修改后重新发送
                    messages.removeAt(messages.size - 1)
                    messages.removeAt(messages.size - 1)
                }
            } else if (lastMsg.role == "user") {
                lastUserInput = lastMsg.content
                messages.removeAt(messages.size - 1)
            }
        }
        saveMessages()
        return lastUserInput
    }

    fun stopChat() {
        // isChatting is cleared here directly, so new sends are accepted as soon as this returns.
        chatJob?.cancel()
        chatJob = null
        _isChatting.value = false
    }

    fun updateChatParams(params: AGAiChatParams) {
        _chatParams.value = params
        mmkv.encode(PARAMS_KEY, gson.toJson(params))
    }

    fun updateMessage(index: Int, newContent: String) {
        // An out-of-range index is ignored.
        if (index < 0 || index >= messages.size) return
        messages[index] = messages[index].copy(content = newContent)

        // 如果修改的是系统提示词（system role 且 index 0），持久化这个修改标记
        if (index == 0 && messages[index].role == "system") {
            // The persisted flag makes later clearChat and resetToDefaultMessages calls leave out
            // the greeting.
            mmkv.encode("is_edit_ai_role", true)
            // 如果开场白还在，并且紧贴着系统提示词，删掉开场白
            if (messages.size > 1 && messages[1].role == "assistant" && index == 0) {
                // Removes the greeting that follows the edited system prompt.
                messages.removeAt(1)
            }
        }

        saveMessages()
    }
}
