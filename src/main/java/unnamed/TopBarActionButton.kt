/*
 * Draws one icon button with the email icon, labelled for accessibility by the contact_us string,
 * and hands each tap to the caller's onClick.
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norbelia.total.R

/** The action of a title bar: contact us. */
@Composable
fun TopBarActionButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) { Icon(Icons.Filled.Email, contentDescription = stringResource(R.string.contact_us)) }
}
