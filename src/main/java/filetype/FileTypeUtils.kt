/*
 * Classifies a File by its lowercased extension against fixed sets; the checks are independent, so
 * a file may match none of them.
 */
package filetype

import java.io.File

/** A file's kind by its extension. */
object FileTypeUtils {
    /**
     * Lowercasing makes "PHOTO.JPG" an image; a name with no dot has the extension "" and matches
     * nothing.
     */
    private fun File.ext() = extension.lowercase()

    fun isImage(file: File) = file.ext() in setOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic")
    fun isVideo(file: File) = file.ext() in setOf("mp4", "mkv", "avi", "mov", "3gp", "webm")
    fun isAudio(file: File) = file.ext() in setOf("mp3", "wav", "aac", "flac", "ogg", "m4a", "amr")
    fun isText(file: File) = file.ext() in setOf("txt", "log", "md", "csv", "json", "xml")
    fun isPdf(file: File) = file.ext() == "pdf"
    fun isWord(file: File) = file.ext() in setOf("doc", "docx")
    fun isPowerPoint(file: File) = file.ext() in setOf("ppt", "pptx")
    fun isExcel(file: File) = file.ext() in setOf("xls", "xlsx")
    fun isApk(file: File) = file.ext() == "apk"
}
