/*
 * Draws the folder browser from FileBrowserViewModel state and sends every user action back to
 * that view model. The top bar shows the current folder's name and two menus that share one `menu`
 * string, so at most one is open. The bottom bar builds its buttons from the clipboard first and
 * the selection second. The body has a filter field that feeds `filterFiles` and a list of
 * `visibleFiles`, where a click goes to `onFileClick` and a long click toggles selection. A sort
 * choice is saved by ordinal in SortPreferences and then applied with `sortFiles`.
 */
package screen

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.files.R
import com.norbelia.files.bean.eauma.FileSortType
import com.norbelia.files.viewmodels.FileBrowserViewModel
import preferences.SortPreferences
import java.io.File

/**
 * The folder browser: the listing of the current folder (click opens, long click selects), a
 * filter, the sort and "more" menus, and the actions on the selection or on the clipboard.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun FileBrowserScreen(viewModel: FileBrowserViewModel) {
    // The context is taken during composition and passed to each view-model call that needs one,
    // such as creating, copying or sharing.
    val context = LocalContext.current
    // The filter text lives here and is passed to the view model on each change. It is held with
    // `remember`, so it starts empty again whenever the screen re-enters composition.
    var query by remember { mutableStateOf("") }
    // The value is "" for no menu, "sort" or "more". Opening one menu replaces the other, and
    // every item sets "" before it runs its action.
    var menu by remember { mutableStateOf("") }
    // The bottom bar reads this set for its buttons, and each row reads it for its highlight.
    val selected = viewModel.selectedFiles
    Scaffold(
        topBar = {
            TopAppBar(title = { Text(File(viewModel.currentPath.value).name) }, actions = {
                TextButton(onClick = { menu = "sort" }) { Text(stringResource(R.string.sort)) }
                DropdownMenu(expanded = menu == "sort", onDismissRequest = { menu = "" }) {
                    // Each label is found with `SORT_NAMES[type.ordinal]`, so the order of
                    // FileSortType's entries must match that array. For example, ordinal 1 shows
                    // `sort_date` and also saves 1. An entry with ordinal 3 or higher would index
                    // past the three labels.
                    FileSortType.entries.forEach { type ->
                        DropdownMenuItem(text = { Text(stringResource(SORT_NAMES[type.ordinal])) }, onClick = {
                            menu = ""
                            SortPreferences.setSortType(type.ordinal)
                            viewModel.sortFiles(type)
                        })
                    }
                }
                TextButton(onClick = { menu = "more" }) { Text(stringResource(R.string.more)) }
                DropdownMenu(expanded = menu == "more", onDismissRequest = { menu = "" }) {
                    // These are label and action pairs. Each item closes the menu first and then
                    // runs its action.
                    listOf<Pair<Int, () -> Unit>>(
                        R.string.new_file_title to { viewModel.createNewFile(context) },
                        R.string.new_folder_title to { viewModel.createNewFolder(context) },
                        R.string.select_all to { viewModel.toggleSelectAll() },
                        R.string.undo_selection to { viewModel.popSelection() }
                    ).forEach { (label, action) ->
                        DropdownMenuItem(text = { Text(stringResource(label)) }, onClick = { menu = ""; action() })
                    }
                }
            })
        },
        bottomBar = {
            val actions: List<Pair<Int, () -> Unit>> = when {
                // A non-empty clipboard wins: while files wait to be pasted, only paste and cancel
                // appear, even if files are also selected.
                viewModel.clipboardFiles.isNotEmpty() -> listOf(
                    R.string.paste to { viewModel.applyPaste() },
                    R.string.cancel to { viewModel.resetOperation() })
                // The favourite button offers removal only when every selected file is already a
                // favourite. With two favourites and one other file selected, it offers adding.
                // `toList()` hands the view model a copy of the selection as it is now.
                selected.isNotEmpty() -> listOf(
                    R.string.copy to { viewModel.startCopy(context) },
                    R.string.move to { viewModel.startMove(context) },
                    R.string.delete to { viewModel.confirmDelete(context) },
                    R.string.rename to { viewModel.promptRenameSelected(context) },
                    R.string.share to { viewModel.shareSelected(context) },
                    if (selected.all { viewModel.isFavorite(it) }) R.string.remove_favorite to { viewModel.removeFavorites(selected.toList()) }
                    else R.string.add_favorite to { viewModel.addFavorites(selected.toList()) })
                else -> emptyList()
            }
            if (actions.isNotEmpty()) {
                // The bar scrolls sideways so that all six selection buttons stay reachable on a
                // narrow screen.
                Row(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.primaryContainer).horizontalScroll(rememberScrollState())) {
                    actions.forEach { (label, action) -> TextButton(onClick = action) { Text(stringResource(label)) } }
                }
            }
        }
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // Each keystroke updates the local text and re-filters in the view model.
            OutlinedTextField(value = query, onValueChange = { query = it; viewModel.filterFiles(it) },
                label = { Text(stringResource(R.string.filter)) }, singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp))
            // The empty-folder text appears above the list; the LazyColumn is still composed, just
            // with no items.
            if (viewModel.visibleFiles.isEmpty()) Text(stringResource(R.string.empty_folder), Modifier.padding(16.dp))
            LazyColumn {
                // The visible files are copied into a list for `items`.
                items(viewModel.visibleFiles.toList()) { file ->
                    val isSelected = file in selected
                    // A selected row gets a fixed highlight colour, and any other row stays
                    // transparent.
                    Column(Modifier.fillMaxWidth()
                        .background(if (isSelected) Color(0xFFBBD3FF) else Color.Transparent)
                        .combinedClickable(onClick = { viewModel.onFileClick(context, file) },
                            onLongClick = { viewModel.toggleSelection(file) })
                        .padding(horizontal = 16.dp, vertical = 8.dp)) {
                        // A favourite's name is prefixed with a star.
                        Text((if (viewModel.isFavorite(file)) "★ " else "") + file.name)
                        // A folder shows the folder label and a file shows its length in bytes.
                        // `File.length()` gives 0 for a path that no longer exists.
                        Text(if (file.isDirectory) stringResource(R.string.folder) else "${file.length()} B",
                            style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}

/**
 * The labels are in ordinal order: name, date, size.
 */
private val SORT_NAMES = intArrayOf(R.string.sort_name, R.string.sort_date, R.string.sort_size)
