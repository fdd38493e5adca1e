/*
 * Builds the home screen as a LazyColumn from MainViewModel: an optional storage-usage item, a row
 * of shortcut folders, a favourites header and one row per favourite. Every tap that opens
 * something goes through the open lambda, which starts FileBrowserActivity with the folder in the
 * extra "path". Clear and remove only call the view model; the favourites are read again on each
 * composition.
 */
package home

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.files.R
import com.norbelia.files.activity.FileBrowserActivity
import com.norbelia.files.viewmodels.MainViewModel
import java.io.File

/** Home: storage use, the shortcut folders and the favourites (open, remove, clear). */
@Composable
fun MainContent(viewModel: MainViewModel, activity: Activity) {
    // Shortcuts and favourites both go through this one launcher, so the folder is always passed
    // the same way.
    val open = { path: String -> activity.startActivity(Intent(activity, FileBrowserActivity::class.java).putExtra("path", path)) }
    LazyColumn(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The storage item is left out entirely while storageState is null.
        viewModel.storageState.value?.let { usage ->
            item {
                Text(stringResource(R.string.storage_usage, viewModel.formatSize(usage.used), viewModel.formatSize(usage.total)))
                // Progress is used / total as a fraction, e.g. 30 of 120 gives 0.25; a total of 0
                // shows an empty bar instead of dividing by zero.
                LinearProgressIndicator(
                    progress = { if (usage.total > 0) usage.used.toFloat() / usage.total else 0f },
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
                )
            }
        }
        item {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // All home items share one row spaced with SpaceBetween; the row does not scroll.
                viewModel.homeItems.forEach { home ->
                    Column(Modifier.clickable { open(home.path) }.padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Image(painterResource(home.icon), contentDescription = null, Modifier.size(40.dp))
                        Text(home.name, style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
        }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.favorites), style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.weight(1f))
                // The clear button appears only when there is something to clear.
                if (viewModel.favorites.isNotEmpty()) {
                    TextButton(onClick = { viewModel.clearFavorites() }) { Text(stringResource(R.string.clear_favorites)) }
                }
            }
            if (viewModel.favorites.isEmpty()) Text(stringResource(R.string.no_favorites))
        }
        // toList() builds a new list, so the items stay fixed for this pass even if favorites
        // changes.
        items(viewModel.favorites.toList()) { item ->
            val file = File(item.path)
            // A directory opens itself; a file opens its parent folder, and a file with no parent
            // (a bare name) falls back to its own path.
            Row(Modifier.fillMaxWidth().clickable { open(if (file.isDirectory) file.path else file.parent ?: file.path) },
                verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(file.name)
                    Text(item.path, style = MaterialTheme.typography.bodySmall)
                }
                TextButton(onClick = { viewModel.removeFavorite(item) }) { Text(stringResource(R.string.remove)) }
            }
        }
    }
}
