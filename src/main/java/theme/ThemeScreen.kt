/*
 * Lists every theme in ThemeChoice.colors as a row with a colour swatch, a localised name and a
 * radio button. Tapping either the row or the radio calls `themeViewModel.choose(activity, name)`,
 * and the ticked row follows `themeViewModel.selected`.
 */
package theme

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.viewmodel.ThemeViewModel
import widget.AGBack

/**
 * The keys must match ThemeChoice.colors, because `getValue` throws for a colour that has no name
 * here.
 */
private val themeNames = mapOf(
    "blue" to R.string.theme_blue, "green" to R.string.theme_green, "orange" to R.string.theme_orange, "purple" to R.string.theme_purple
)

/** The themes with their colours; choosing one recreates the screen in it. */
@Composable
fun ThemeScreen(themeViewModel: ThemeViewModel, activity: Activity) {
    AGTheme {
        AGBack(title = stringResource(R.string.theme_title)) {
            Column {
                // `colors` is a linked map, so the rows keep its order: blue, green, orange,
                // purple.
                ThemeChoice.colors.forEach { (name, color) ->
                    Row(
                        Modifier.fillMaxWidth().clickable { themeViewModel.choose(activity, name) }.padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A filled circle in the theme's primary colour.
                        Box(Modifier.size(24.dp).background(color, CircleShape))
                        Spacer(Modifier.width(16.dp))
                        Text(stringResource(themeNames.getValue(name)), Modifier.weight(1f))
                        // The tick compares against the view model's `selected`, not against
                        // ThemeChoice.current directly.
                        RadioButton(selected = themeViewModel.selected.value == name, onClick = { themeViewModel.choose(activity, name) })
                    }
                }
            }
        }
    }
}
