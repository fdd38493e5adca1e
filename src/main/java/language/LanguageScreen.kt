/*
 * Lists vm.languages as radio rows; tapping a row or its radio button calls vm.choose with that
 * tag, and the row whose tag equals vm.selected is checked. Each tag is labelled with its locale's
 * name in that same language, except the empty tag.
 */
package language

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.viewmodel.AGLanguageViewModel
import java.util.Locale
import theme.AGTheme
import widget.AGBack

/** The languages the app offers, each in its own name; "" follows the system. */
@Composable
fun LanguageScreen(vm: AGLanguageViewModel, act: Activity) {
    AGTheme {
        AGBack(title = stringResource(R.string.language_title)) {
            Column {
                // For example "de" shows "Deutsch" and "fr" shows "français"; the empty tag shows
                // the system-language string instead.
                vm.languages.forEach { tag ->
                    val name = if (tag.isEmpty()) stringResource(R.string.language_system)
                    else Locale.forLanguageTag(tag).let { it.getDisplayName(it) }
                    Row(
                        Modifier.fillMaxWidth().clickable { vm.choose(tag) }.padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(name, Modifier.weight(1f))
                        // The row and the radio button both call choose, so either tap selects the
                        // same tag.
                        RadioButton(selected = vm.selected.value == tag, onClick = { vm.choose(tag) })
                    }
                }
            }
        }
    }
}
