package scaffold

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AGTheme

/** A page in the app's theme, filling the screen. */
@Composable
fun AppScaffold(content: @Composable () -> Unit) {
    AGTheme {
        Surface(Modifier.fillMaxSize()) { content() }
    }
}
