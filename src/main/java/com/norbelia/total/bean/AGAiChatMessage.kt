/*
 * One chat message, serialized under the role and content keys; content can be changed after
 * creation.
 */
package com.norbelia.total.bean

import com.google.gson.annotations.SerializedName

data class AGAiChatMessage(
    @SerializedName("role")
    val role: String,
    @SerializedName("content")
    var content: String
)
