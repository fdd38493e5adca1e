/*
 * Centres a grey `empty_content` message in whatever space the parent gives it.
 */
package ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.norbelia.total.R

/** What a list shows when it has nothing. */
@Composable
fun EmptyContent() {
    // `fillMaxSize` lets the centring use the parent's whole area.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(stringResource(R.string.empty_content), color = Color.Gray)
    }
}
