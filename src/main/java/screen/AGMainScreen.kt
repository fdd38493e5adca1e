/*
 * Wraps a screen's content in AGTheme and a Material 3 scaffold whose top bar shows `app_name`,
 * taken from the files module's `R` rather than total's.
 */
package screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norbelia.files.R
import theme.AGTheme

/** The main screen's frame: the app's title bar over the content. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AGMainScreen(content: @Composable () -> Unit) {
    // AGTheme is the outermost layer so that the scaffold and the bar pick up the user's chosen
    // primary colour.
    AGTheme {
        // The scaffold's padding makes room for the top bar; applying it to the Box keeps the
        // content below the bar.
        Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.app_name)) }) }) { padding ->
            Box(Modifier.padding(padding)) { content() }
        }
    }
}
