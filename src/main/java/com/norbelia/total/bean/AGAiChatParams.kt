/*
 * Default generation settings, which differ from the request defaults: for example, 8192 max
 * tokens here versus 4096 there.
 */
package com.norbelia.total.bean

data class AGAiChatParams(
    val maxTokens: Int = 8192,
    val temperature: Float = 0.6f,
    val topP: Float = 0.95f,
    val topK: Int = 50,
    val frequencyPenalty: Float = 0f
)
