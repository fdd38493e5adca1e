/*
 * Shows card body text at 14 sp in the shared textColor.
 */
package widgets

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import ui.textColor

/** Body text of a card. */
@Composable
fun ContentText(text: String) {
    Text(text, color = textColor, fontSize = 14.sp)
}
