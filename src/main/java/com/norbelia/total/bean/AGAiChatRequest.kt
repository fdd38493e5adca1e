/*
 * JSON body of a chat request. Gson writes each field under the snake_case name in its annotation.
 * Every field except the message list has a default, so streaming is on and one completion is
 * requested unless the caller says otherwise.
 */
package com.norbelia.total.bean

import com.google.gson.annotations.SerializedName

data class AGAiChatRequest(
    @SerializedName("messages")
    val messages: List<AGAiChatMessage>,
    @SerializedName("model")
    val model: String = "deepseek-ai/DeepSeek-V3",
    @SerializedName("stream")
    val stream: Boolean = true,
    @SerializedName("max_tokens")
    val maxTokens: Int = 4096,
    @SerializedName("temperature")
    val temperature: Float = 0.7f,
    @SerializedName("top_p")
    val topP: Float = 0.7f,
    @SerializedName("top_k")
    val topK: Int = 50,
    @SerializedName("frequency_penalty")
    val frequencyPenalty: Float = 0f,
    @SerializedName("n")
    val n: Int = 1
)
