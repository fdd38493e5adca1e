/*
 * Injected wrapper that passes model listing and the streaming chat straight to AGAiApi, adding
 * nothing.
 */
package com.norbelia.total.repository

import com.norbelia.total.bean.AGAiChatRequest
import com.norbelia.total.interfacee.net.AGAiApi
import javax.inject.Inject

class AGAiRepository @Inject constructor(private val api: AGAiApi) {
    suspend fun getModels() = api.getModels()

    suspend fun chatStream(request: AGAiChatRequest) = api.chatStream(request)
}
