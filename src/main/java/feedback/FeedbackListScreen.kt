/*
 * Runs a two-route NavHost over one AGFeedBackViewModel. The list route shows model.feedbackList,
 * and tapping an item navigates to detail/{id}, which looks that item up again in the same list by
 * id. Nothing is fetched for the detail route, so it shows only what the last refresh loaded.
 * Adding, previewing a file and deleting are left to the caller's callbacks.
 */
package feedback

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.norbelia.total.R
import com.norbelia.total.bean.Feedback
import com.norbelia.total.bean.FileItem
import com.norbelia.total.viewmodel.AGFeedBackViewModel
import theme.AGTheme
import widget.AGBack

/** The user's feedback: a list ("list"), and one feedback with its files ("detail/{id}"). */
@Composable
fun FeedbackListScreen(
    model: AGFeedBackViewModel, navController: NavHostController, onAdd: () -> Unit,
    onPreviewFile: (FileItem) -> Unit, onDelete: (Feedback) -> Unit
) {
    // The Unit key runs the refresh once when this screen enters composition, not on each move
    // between list and detail, since the effect sits outside the NavHost.
    LaunchedEffect(Unit) { model.refreshFeedbackList() }
    AGTheme {
        NavHost(navController, startDestination = "list") {
            composable("list") {
                AGBack(title = R.string.feedback, actions = {
                    TextButton(onClick = onAdd) { Text(stringResource(R.string.feedback_add)) }
                }) {
                    // The empty message is drawn above the LazyColumn, which then lays out no
                    // rows.
                    if (model.feedbackList.value.isEmpty()) Text(stringResource(R.string.feedback_none), Modifier.padding(16.dp))
                    LazyColumn {
                        // Rows are keyed by id so each keeps its state when the list changes;
                        // LazyColumn throws on duplicate keys.
                        items(model.feedbackList.value, key = { it.id }) { item ->
                            Column(Modifier.fillMaxWidth().clickable { navController.navigate("detail/${item.id}") }.padding(16.dp)) {
                                Text(item.content, maxLines = 2)
                                Text(item.created_time, style = MaterialTheme.typography.bodySmall)
                            }
                            HorizontalDivider()
                        }
                    }
                }
            }
            // The id arrives as a string route argument and is compared with id.toString(); if the
            // item is no longer in the list, item is null and only the header is shown.
            composable("detail/{id}") { entry ->
                val item = model.feedbackList.value.find { it.id.toString() == entry.arguments?.getString("id") }
                AGBack(title = R.string.feedback, actions = {
                    if (item != null) TextButton(onClick = { onDelete(item) }) { Text(stringResource(R.string.feedback_delete)) }
                }) {
                    if (item != null) Column(Modifier.padding(16.dp)) {
                        Text(item.content)
                        Text(item.created_time, style = MaterialTheme.typography.bodySmall)
                        item.files.forEach { file ->
                            val kind = if (file.isVideo == 1) R.string.feedback_video else R.string.feedback_image
                            // The label uses the last path segment of qiniuKey, e.g. "fb/x/a.mp4"
                            // gives "a.mp4"; a key without '/' is used whole.
                            Text(
                                stringResource(kind, file.qiniuKey.substringAfterLast('/')),
                                Modifier.fillMaxWidth().clickable { onPreviewFile(file) }.padding(vertical = 12.dp),
                                color = MaterialTheme.colorScheme.primary
                            )
                        }
                    }
                }
            }
        }
    }
}
