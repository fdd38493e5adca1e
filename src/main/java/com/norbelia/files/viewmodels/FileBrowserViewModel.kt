/*
 * Backs a file-browser screen by listing one directory at a time into Compose state lists,
 * tracking a multi-file selection, a copy/move clipboard and a back stack of visited folders, and
 * keeping favourites in a Room table. navigateTo is the hub: it relists the folder, sorts it by
 * the saved preference and drops selected files that are no longer listed. Create, delete and
 * rename refresh by calling it on the folder they acted in, and paste does so through
 * resetOperation. Copy and move take two steps: startCopy or startMove moves the selection into
 * clipboardFiles and sets the mode, then applyPaste writes into whatever folder is open at that
 * moment. Opening a file picks a MIME type by file kind and hands a FileProvider URI to another
 * app.
 */
package com.norbelia.files.viewmodels

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.FileProvider
import androidx.lifecycle.viewModelScope
import com.norbelia.files.bean.FavoritesItems
import com.norbelia.files.bean.eauma.FileSortType
import com.norbelia.files.bean.eauma.OperationMode
import com.norbelia.files.room.database.AppDatabase
import com.norbelia.total.utils.AppLogger
import com.norbelia.total.utils.ShareUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import dialog.DialogUtils
import filetype.FileTypeUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import preferences.SortPreferences

class FileBrowserViewModel(
    private val db: AppDatabase
) : BaseNetViewModel() {
    private val logTag = "FileBrowserViewModel"
    /**
     * Written only by navigateTo. An empty value means no folder has been opened yet, and
     * navigateTo then skips pushing history.
     */
    var currentPath = mutableStateOf("")
        private set

    /**
     * Opens the starting folder. If a different folder was already open, that folder goes onto the
     * back stack.
     */
    fun setParentPath(parentPath: String) {
        this.parentPath = parentPath
        navigateTo(parentPath)
    }
    /**
     * Shows the full listing after navigateTo or showAllFiles, a name-filtered subset after
     * filterFiles, or a re-sorted listing after sortFiles.
     */
    val visibleFiles = mutableStateListOf<File>() // 状态化文件列表
    /**
     * The full sorted listing of the current folder. Filters and sorts always start from here, so
     * they never narrow an already filtered list.
     */
    private val allFiles = mutableListOf<File>()
    /**
     * A stack of earlier partial selections, newest last, saved by toggleSelectAll and restored by
     * toggleSelectAll or popSelection.
     */
    private val selectionHistory = mutableListOf<List<File>>()

    private var parentPath: String = ""
    /**
     * A stack of folders left by navigateTo; onBackPressed pops the last entry.
     */
    private val pathHistory = mutableListOf<String>()
    val selectedFiles = mutableStateListOf<File>()
    /**
     * Files waiting for applyPaste. startCopy and startMove append to this list rather than
     * replace it.
     */
    val clipboardFiles = mutableStateListOf<File>()

    /**
     * COPY or MOVE while a paste is pending. applyPaste reads it, resetOperation sets it back to
     * NONE, and onBackPressed cancels the paste while it is not NONE.
     */
    private var operationMode = mutableStateOf(OperationMode.NONE)
    val favorites = mutableStateListOf<FavoritesItems>()

    // One at a time: loads, additions and removals of favourites never interleave.
    private val favoritesDispatcher = Dispatchers.IO.limitedParallelism(1)

    init {
        // Starts the first favourites load at once, so isFavorite reflects the table once that job
        // finishes.
        loadFavorites()
    }


    // 进入文件
    fun onFileClick(context: Context, file: File) {
        // While any file is selected, a tap adds or removes it from the selection instead of
        // opening it, and this applies to directories too.
        if (selectedFiles.isNotEmpty()) {
            toggleSelection(file)
        } else if (file.isDirectory) {
            navigateTo(file.absolutePath)
        } else if (file.isFile) {
            // The checks run top to bottom, so a file matching several kinds gets the first type
            // listed.
            val mimeType = when {
                FileTypeUtils.isImage(file) -> "image/*"
                FileTypeUtils.isVideo(file) -> "video/*"
                FileTypeUtils.isAudio(file) -> "audio/*"
                FileTypeUtils.isText(file) -> "text/plain"
                FileTypeUtils.isPdf(file) -> "application/pdf"

                FileTypeUtils.isWord(file) -> "application/msword"
                FileTypeUtils.isPowerPoint(file) -> "application/vnd.ms-powerpoint"
                FileTypeUtils.isExcel(file) -> "application/vnd.ms-excel"
                // APKs skip the storage permission request and go straight to the package
                // installer intent.
                FileTypeUtils.isApk(file) -> {
                    installApk(context, file)
                    return
                }

                else -> {
                    // Unrecognised files get a MIME type from their extension and are opened
                    // without a storage permission request.
                    openWithMatchingApp(context, file)
                    return
                }
            }
            requestStorageAndOpen(context, file, mimeType)
        }
    }

    // 复制
    fun startCopy(context: Context) {
        operationMode.value = OperationMode.COPY
        // The selection is copied out first because it is cleared on the next line; the clipboard
        // keeps the copy.
        val itemsToCopy = selectedFiles.toList()
        selectedFiles.clear()
        clipboardFiles.addAll(itemsToCopy)
    }

    // 剪切
    fun startMove(context: Context) {
        // Same as startCopy except for the mode, which makes applyPaste move the originals instead
        // of copying them.
        operationMode.value = OperationMode.MOVE
        val itemsToMove = selectedFiles.toList()
        selectedFiles.clear()
        clipboardFiles.addAll(itemsToMove)
    }


    // 删除文件
    fun confirmDelete(context: Context) {
        // The path and file list are captured now, so deletion and refresh act on what was
        // selected when the dialog opened, even if the selection or folder changes in the
        // meantime.
        val path = currentPath.value
        val filesToDelete = selectedFiles.toList()

        // Deletion runs in the onNeutral callback, and cancelling does nothing. The refresh then
        // lists the folder without the deleted files, so navigateTo drops them from the selection.
        DialogUtils.showConfirmDialog(
            context,
            com.norbelia.total.R.drawable.ic_delete,
            if (filesToDelete.size == 1) context.getString(com.norbelia.files.R.string.delete_file_confirm)
            else String.format(context.getString(com.norbelia.files.R.string.delete_files_confirm), filesToDelete.size),
            onNeutral = {

                filesToDelete.forEach { file ->
                    file.deleteRecursively()
                }

                navigateTo(path)

            },
            onCancel = {

            }
        )

    }


    // 请求存储权限后输入名称新建文件
    fun createNewFile(context: Context) {

        // Captured before the permission and input dialogs, so the file lands in the folder that
        // was open when the action started.
        val currentPath = this.currentPath.value
        XXPermissions.with(context)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request { permissions, allGranted ->
                if (allGranted) {
                    XPopup.Builder(context)
                        .asInputConfirm(
                            context.getString(com.norbelia.files.R.string.new_file_title),
                            context.getString(com.norbelia.files.R.string.new_file_message)
                        ) { fileName ->
                            val newFile = File(currentPath, fileName)
                            // If the name is taken, confirming does nothing and shows no message.
                            // Otherwise an empty file is created and the folder is relisted.
                            if (!newFile.exists()) {
                                newFile.createNewFile()
                                navigateTo(currentPath)
                            }
                        }.show()
                }
            }
    }

    // 请求存储权限后输入名称新建文件夹
    fun createNewFolder(context: Context) {

        // Same flow as createNewFile, but it creates a folder, including any missing parents.
        val currentPath = this.currentPath.value
        XXPermissions.with(context)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request { permissions, allGranted ->
                if (allGranted) {
                    XPopup.Builder(context)
                        .asInputConfirm(
                            context.getString(com.norbelia.files.R.string.new_folder_title),
                            context.getString(com.norbelia.files.R.string.new_folder_message)
                        ) { folderName ->
                            val newFolder = File(currentPath, folderName)
                            if (!newFolder.exists()) {
                                newFolder.mkdirs()
                                navigateTo(currentPath)
                            }
                        }.show()
                }
            }

    }

    // 文件名冲突解决
    private fun uniqueFileName(operMode: OperationMode, currentPath: String, filename: String): String {
        // Moves keep their name. applyPaste passes MOVE only for a file already in the target
        // folder.
        if (operMode == OperationMode.MOVE) {
            return filename
        }
        var newFileName = filename
        // Splits at the last dot: archive.tar.gz gives extension gz and name archive.tar, and a
        // name without a dot gives an empty extension and keeps the whole name.
        val extension: String = filename.substringAfterLast('.', "")
        var name: String = filename.substringBeforeLast('.', filename)
        // A trailing (n) on the base name continues the numbering from n+1 instead of nesting. For
        // example, a taken report(2).txt becomes report(3).txt, not report(2)(1).txt.
        val oldDuplicateNumberMatcher = Regex("\\((\\d+)\\)$").find(name)
        var latestDuplicateNumber = 1

        if (oldDuplicateNumberMatcher != null) {
            latestDuplicateNumber = Integer.parseInt(oldDuplicateNumberMatcher.groupValues[1]) + 1
            name = name.removeSuffix(oldDuplicateNumberMatcher.value)
        }
        var counter = latestDuplicateNumber

        // The loop starts from the unchanged name, so a free name is returned as is. Example: if
        // notes.txt and notes(1).txt both exist, it tries notes.txt, then notes(1).txt, and
        // returns notes(2).txt.
        while (File(currentPath, newFileName).exists()) {
            newFileName = if (extension.isNotEmpty()) {
                "$name($counter).$extension"
            } else {
                "$name($counter)"
            }
            counter++
        }

        return newFileName
    }

    // 将剪贴板中的文件复制或移动到当前目录
    fun applyPaste() {
        // The target is the folder open at paste time, not the folder the files were picked from.
        val currentPath = this.currentPath.value
        val files = clipboardFiles.toList()
        val newFiles = mutableListOf<File>()
        val operMode = operationMode.value

        files.forEach { file ->
            // A move out of another folder gets a free name here as a copy does; only a move within
            // this folder keeps its name (and is skipped below).
            val newFileName = uniqueFileName(if (file.parentFile == File(currentPath)) operMode else OperationMode.COPY, currentPath, file.name)
            AppLogger.debug(logTag, "newFileName = $newFileName")
            val newFile = File(currentPath, newFileName)
            AppLogger.debug(logTag, "newFile = $newFile")
            when (operMode) {
                OperationMode.COPY -> {

                    // copyRecursively handles single files and whole folder trees. With its
                    // default overwrite of false it throws if the target exists, which the free
                    // name from uniqueFileName avoids.
                    file.copyRecursively(newFile)

                }
                OperationMode.MOVE -> {

                    // The paths are equal only for a move within the current folder, which is left
                    // untouched.
                    if (file.absolutePath != newFile.absolutePath) {
                        file.moveFile(newFile)
                    }

                }
                else -> {
                }
            }



            newFiles.add(newFile)
        }

        // Clears the mode, selection and clipboard, then relists the folder so the pasted items
        // appear.
        resetOperation()

    }


    // 重置复制、移动状态
    fun resetOperation() {
        operationMode.value = OperationMode.NONE
        if (selectedFiles.size > 0) selectedFiles.clear()
        if (clipboardFiles.size > 0) clipboardFiles.clear()
        // The path is the current one, so navigateTo adds no back-stack entry.
        navigateTo(currentPath.value)
    }

    /**
     * 移动文件函数
     *
     * @receiver 源文件
     * @param destination 目标文件
     * @param overwrite 是否覆盖已存在文件
     * @throws NoSuchFileException 源文件不存在时抛出异常
     * @throws FileAlreadyExistsException 目标文件已存在且不允许覆盖或无法删除时抛出异常
     * @throws IllegalStateException 复制后无法删除源文件时抛出异常
     */
    fun File.moveFile(destination: File, overwrite: Boolean = false): Boolean {
        if (destination.exists()) {
            if (overwrite) {
                // 尝试删除目标文件
                if (!destination.delete()) {
                    throw FileAlreadyExistsException(this, destination, "Tried to overwrite the destination, but failed to delete it.")
                }
            } else {
                throw FileAlreadyExistsException(this, destination, "The destination file already exists.")
            }
        }

        // 尝试重命名（快速路径，无需复制）
        val renameSucceeded = this.renameTo(destination)
        // renameTo can return false, for example across file systems. In that case the content is
        // copied and the source deleted instead.
        if (!renameSucceeded) {
            // 如果重命名失败，使用复制和删除的慢速路径
            this.copyTo(destination, true)

            if (!this.delete()) {
                throw IllegalStateException("Failed to delete the original file after copying.")
            }
        }
        // Returns true for the rename path and false after copy-and-delete; applyPaste ignores the
        // result.
        return renameSucceeded
    }


    // 过滤与排序
    fun filterFiles(query: String) {

            // An empty query restores the full listing and leaves the selection alone. A non-empty
            // query matches anywhere in the name regardless of case, so PDF matches report.pdf,
            // and it deselects any file it hides.
            if (query.isEmpty()) {
                showAllFiles()
            } else {
                val filteredFiles = allFiles.filter { it.name.contains(query, ignoreCase = true) }
                visibleFiles.clear()
                visibleFiles.addAll(filteredFiles)
                selectedFiles.retainAll { file -> filteredFiles.contains(file) }
            }

    }

    fun showAllFiles() {

        // 显示所有文件，重置为原始状态
        visibleFiles.clear()
        visibleFiles.addAll(allFiles)
    }


    fun sortFiles(sortType: FileSortType) {
        // Always sorts the full listing, so an active name filter is replaced by all files. The
        // chosen order is not written to SortPreferences, so the next navigateTo uses the saved
        // order again.
        var sortedFiles: List<File> =  when (sortType) {
            FileSortType.NAME -> {
                // Because false sorts before true, directories come first, and each group is then
                // sorted ascending by the key. Name order is case-sensitive, so Zeta comes before
                // alpha.
                allFiles.sortedWith(
                    compareBy<File> { !it.isDirectory }.thenBy { it.name })
            }

            FileSortType.DATE -> {
                allFiles.sortedWith(
                    compareBy<File> { !it.isDirectory }.thenBy { it.lastModified() })
            }

            FileSortType.SIZE -> {
                allFiles.sortedWith(
                    compareBy<File> { !it.isDirectory }.thenBy { it.length() })
            }
        }

            visibleFiles.clear()
            visibleFiles.addAll(sortedFiles)


    }


    fun toggleSelection(file: File) {
        if (selectedFiles.contains(file)) {
            selectedFiles.remove(file)
        } else {
            selectedFiles.add(file)
        }
    }


    // 切换全选状态
    fun toggleSelectAll() {
        // Compares counts only. If every visible file is selected, it restores the last saved
        // partial selection, or none. Otherwise it saves a non-empty selection and selects every
        // visible file. Example: with 2 of 5 selected, one toggle selects all 5 and saves the 2,
        // and the next toggle restores those 2.
        if (selectedFiles.size == visibleFiles.size) {
            selectedFiles.clear()
            // 恢复上一个选择状态
            if (selectionHistory.isNotEmpty()) {
                val previousSelection = selectionHistory.removeAt(selectionHistory.size - 1)
                selectedFiles.addAll(previousSelection)
            }
        } else {
            // 保存当前状态到历史记录
            if (selectedFiles.isNotEmpty()) {
                selectionHistory.add(selectedFiles.toList())
            }
            selectedFiles.clear()
            selectedFiles.addAll(visibleFiles)
        }
    }


    fun addFavorites(selectedFiles: List<File>) {
        // Runs on the single-lane favourites dispatcher. The reload is launched only after every
        // insert of this batch has returned.
        viewModelScope.launch(favoritesDispatcher) {
            selectedFiles.forEach { file ->

                db.favoritesDao().insert(
                    FavoritesItems(
                        file.absolutePath
                    )
                )

            }
            loadFavorites()
        }

    }

    /**
     * Deletes by absolute path, the same key addFavorites stores, and then reloads.
     */
    fun removeFavorites(selectedFiles: List<File>) {
            viewModelScope.launch(favoritesDispatcher) {
                selectedFiles.forEach { file ->

                    db.favoritesDao().deleteByPath(file.absolutePath)

                }
                loadFavorites()
            }

    }

    // 撤销一次选择状态
    fun popSelection() {
        // Unlike toggleSelectAll, this always clears first, then restores the newest saved
        // selection or leaves nothing selected.
        if (selectionHistory.isNotEmpty()) {
            val previousSelection = selectionHistory.removeAt(selectionHistory.size - 1)
            selectedFiles.clear()
            selectedFiles.addAll(previousSelection)
        } else {
            selectedFiles.clear()
        }
    }


    fun onBackPressed(activity: Activity) {
       // Each press undoes one layer: first a pending copy or move, then the selection, then the
       // last folder. Only when none is left does it finish the activity.
       if (operationMode.value != OperationMode.NONE) {
            resetOperation()
        } else if (selectedFiles.size > 0) {
            selectedFiles.clear()
        } else if (hasPathHistory(
            )
        ) {
            // Passing false keeps the folder being left off the stack, so repeated presses walk
            // back instead of bouncing between two folders.
            navigateTo(pathHistory.removeAt(pathHistory.size - 1), false)
        } else {
            activity.finish()
        }


    }

    private fun hasPathHistory(): Boolean {
        return pathHistory.isNotEmpty()
    }


    fun isFavorite(file: File): Boolean {
        // Matches by absolute path against the last loaded list, so the result lags behind a
        // pending add or remove until its reload finishes.
        return favorites.any { it.path == file.absolutePath }
    }

    fun loadFavorites() {
        viewModelScope.launch(favoritesDispatcher) {
            // favorites is replaced wholesale by the table's rows, and an empty table leaves it
            // empty.
            val favoriteFiles = db.favoritesDao().getAll(
            )

            favorites.clear()
            favorites.addAll(favoriteFiles)
        }

    }

    // ===== 文件导航与加载 =====
    fun navigateTo(path: String, addToHistory: Boolean = true) {
        // Pushes the folder being left only when one is open, it differs from the target and the
        // caller wants history. Refreshes of the current folder therefore add nothing.
        if (addToHistory && currentPath.value.isNotEmpty() && currentPath.value != path) {
            pathHistory.add(currentPath.value)
        }
        currentPath.value = path
        // currentPath changes at once, but the lists change only when this job completes.
        viewModelScope.launch {
            // An exception here is caught and ignored, so the lists keep their previous content.
            try {
                // listFiles returns null when the path is not a readable directory, and that shows
                // as an empty folder.
                val files =
                    File(path).listFiles() ?: emptyArray()

                // The stored sort type is an Int compared with enum ordinals, and any unknown
                // value falls back to name order.
                val sortedFiles = when (SortPreferences.getSortType()) {

                    FileSortType.NAME.ordinal -> {


                        files.sortedWith(

                            compareBy<File> { !it.isDirectory }.thenBy { it.name }
                        )
                    }

                    FileSortType.DATE.ordinal -> {
                        files.sortedWith(
                            (
                                    compareBy<File> { !it.isDirectory }.thenBy { it.lastModified() })

                        )

                    }

                    FileSortType.SIZE.ordinal -> {

                        files.sortedWith(
                            compareBy<File> { !it.isDirectory }.thenBy { it.length() }


                        )
                    }

                    else -> {
                        files.sortedWith(
                            compareBy<File> { !it.isDirectory }.thenBy { it.name }

                        )
                    }
                }

                // Both lists get the same sorted listing, which also clears any filter applied to
                // the previous folder.
                visibleFiles.clear()
                visibleFiles.addAll(sortedFiles)
                allFiles.clear()
                allFiles.addAll(sortedFiles)

                // 清理无效选择
                selectedFiles.retainAll { file -> allFiles.contains(file) }
            } catch (e: Exception) {
            }
        }
    }

    private fun requestStorageAndOpen(context: Context, file: File, mimeType: String) {
        // Opening waits for MANAGE_EXTERNAL_STORAGE, and nothing happens if the permission is
        // refused.
        XXPermissions.with(context)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request { permissions, allGranted ->
                if (allGranted) {
                    // The authority is the package name plus .fileprovider. FileProvider throws
                    // IllegalArgumentException for a file outside the paths that provider exposes.
                    val fileUri = FileProvider.getUriForFile(
                        context,
                        context.packageName + ".fileprovider",
                        file
                    )
                    val openIntent = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(fileUri, mimeType)
                        // The read grant lets the receiving app open the content URI without
                        // needing a storage permission of its own.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    // Checked first so that a type no app handles shows a toast instead of
                    // throwing ActivityNotFoundException.
                    if (openIntent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(openIntent)
                    } else {
                        Toast.makeText(context, context.getString(com.norbelia.files.R.string.no_app_to_open), Toast.LENGTH_LONG).show()
                    }
                }
            }
    }

    private fun installApk(context: Context, file: File) {
        val apkUri =
            FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                file
            )
        val installIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkUri, "application/vnd.android.package-archive")
            // NEW_TASK lets startActivity work from a context that is not an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(installIntent)
    }

    private fun openWithMatchingApp(context: Context, file: File) {
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(file.extension)
        val fileUri = FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            file
        )
        val openIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(fileUri, mimeType ?: "*/*")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        if (openIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(openIntent)
        } else {
            Toast.makeText(
                context,
                context.getString(com.norbelia.files.R.string.no_app_to_open),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    fun promptRenameSelected(context: Context) {
        // Only the first selected file is renamed, and any others are ignored.
        if (selectedFiles.isEmpty()) return

        val file = selectedFiles[0]
        XXPermissions.with(context)
            .permission(Permission.MANAGE_EXTERNAL_STORAGE)
            .request { permissions, allGranted ->
                if (allGranted) {
                    XPopup.Builder(context)
                        .asInputConfirm(
                            context.getString(com.norbelia.files.R.string.rename_title),
                            context.getString(com.norbelia.files.R.string.rename_message),
                            file.name,
                            context.getString(com.norbelia.files.R.string.rename_message)
                        ) { newFileName ->
                            val newFile = File(file.parentFile, newFileName)
                            // The new name stays in the same folder. If that name is taken,
                            // confirming does nothing.
                            if (!newFile.exists()) {
                                file.renameTo(newFile)
                                navigateTo(currentPath.value)
                            }
                        }.show()
                }
            }
    }


    fun shareSelected(context: Context) {
        // The snapshot is passed to ShareUtils before the selection is cleared.
        val files = selectedFiles.toList()
        ShareUtils.shareFiles(context, files)
        selectedFiles.clear()
    }
}
