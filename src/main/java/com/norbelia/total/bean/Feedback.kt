package com.norbelia.total.bean

/** One feedback of the signed-in user, with the files sent with it. */
data class Feedback(
    val id: Long = 0,
    val content: String = "",
    val contact: String = "",
    val created_time: String = "",
    val files: List<FileItem> = emptyList()
)

/** A file of a feedback: its storage key, and whether it is a video (1) or an image. */
data class FileItem(val qiniuKey: String = "", val isVideo: Int = 0)
