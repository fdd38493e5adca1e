/*
 * Holds the app's Compose colours, two spacer helpers and an adapter that turns a LiveData into
 * Compose state.
 */
package ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner

/** The app's Compose colours. */
val PrimaryColor = Color(0xFF2F6FDE)
val AccentColor = Color(0xFFF08A24)
val ButtonTextColor = Color.White
val TitleTextColor = Color(0xFF1F1F1F)
/**
 * This is an alias, so it always follows PrimaryColor.
 */
val appBarColor = PrimaryColor
val textColor = Color(0xFF333333)

/**
 * This helper takes a plain Int, converted to dp, while VerticalSpacer takes a Dp.
 */
@Composable
fun HorizontalSpacer(width: Int) = Spacer(Modifier.width(width.dp))

@Composable
fun VerticalSpacer(height: Dp) = Spacer(Modifier.height(height))

/** A LiveData's value as Compose state. */
@Composable
fun <T> LiveData<T>.observedState(): State<T?> {
    val owner = LocalLifecycleOwner.current
    // The state starts at the LiveData's current value, which may be null, and is created again if
    // a different LiveData is passed in.
    val state = remember(this) { mutableStateOf(value) }
    // The effect is keyed on the LiveData and the owner, so it subscribes again if either changes,
    // and it removes its observer on dispose.
    DisposableEffect(this, owner) {
        // Each new value written here recomposes the readers of the returned state.
        val observer = Observer<T> { state.value = it }
        observe(owner, observer)
        onDispose { removeObserver(observer) }
    }
    return state
}
