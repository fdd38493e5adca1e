package com.norbelia.total.bean

/** A chat model the backend offers: its id (sent with each chat) and the name shown. */
data class AGAiModel(val id: String = "", val name: String = "")
