package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.tencent.mmkv.MMKV

/** The app's Compose theme, in the colour the user chose (ThemeScreen). */
@Composable
fun AGTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(primary = ThemeChoice.colors.getValue(ThemeChoice.current), onPrimary = Color.White),
        content = content
    )
}

/** The themes a user can choose, by name, and the one chosen (kept in MMKV "app_theme"). */
object ThemeChoice {
    val colors = linkedMapOf(
        "blue" to Color(0xFF2F6FED), "green" to Color(0xFF2E9D5B), "orange" to Color(0xFFE0683A), "purple" to Color(0xFF7B4FD6)
    )

    var current: String
        get() = MMKV.defaultMMKV().decodeString("app_theme")?.takeIf { it in colors } ?: "blue"
        set(value) {
            MMKV.defaultMMKV().encode("app_theme", value)
        }
}
