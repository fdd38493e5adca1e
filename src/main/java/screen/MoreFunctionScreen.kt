/*
 * Shows a titled page with a line of text and a full-width button. The button only calls
 * `onClick`, so what happens next is up to the caller.
 */
package screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import theme.AGTheme
import widget.AGBack

/** What the full app adds, and a button that opens it in an app store. */
@Composable
fun MoreFunctionScreen(onClick: () -> Unit) {
    // AGTheme wraps AGBack, so the page is drawn in the user's chosen colour.
    AGTheme {
        AGBack(title = stringResource(R.string.more_function_title)) {
            Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.more_function_content))
                // The top padding separates the button from the text above it.
                Button(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) {
                    Text(stringResource(R.string.more_function_get))
                }
            }
        }
    }
}
