/*
 * Builds a Material 3 screen frame: a top app bar above content that is inset by the scaffold's
 * padding. The bar's navigation icon sends a back press to the nearest back dispatcher, and its
 * title and trailing actions come from the caller. A second overload takes the title as a string
 * resource and delegates to the first.
 */
package widget

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.annotation.StringRes

/** A screen with a title bar: a back button, the title and the actions, over the content. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AGBack(title: String, actions: @Composable RowScope.() -> Unit = {}, content: @Composable () -> Unit) {
    // This is null when no dispatcher owner is provided, and then the back icon does nothing.
    val back = LocalOnBackPressedDispatcherOwner.current
    // The padding that Scaffold passes in reserves the bar's height, so content placed in the Box
    // starts below the bar.
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(onClick = { back?.onBackPressedDispatcher?.onBackPressed() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
            },
            actions = actions
        )
    }) { padding ->
        Box(Modifier.padding(padding)) { content() }
    }
}

/** The same title bar with the title as a string resource. */
@Composable
fun AGBack(@StringRes title: Int, actions: @Composable RowScope.() -> Unit = {}, content: @Composable () -> Unit) =
    AGBack(stringResource(title), actions, content)
