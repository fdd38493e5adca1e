/*
 * Shows a round image. A LaunchedEffect keyed on model loads the bitmap through Glide on the IO
 * dispatcher into remembered state, and the composable draws it cropped to a circle, or a tinted
 * circle while the bitmap is null.
 */
package image

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.PrimaryColor

/** An image loaded by Glide from [model] (a URL); a round placeholder until then or when there is none. */
@Composable
fun AsyncImage(model: String, contentDescription: String, modifier: Modifier) {
    val context = LocalContext.current
    // remember(model) resets the bitmap to null when the URL changes, so the old image is not
    // shown for the new model.
    var bitmap by remember(model) { mutableStateOf<Bitmap?>(null) }
    LaunchedEffect(model) {
        // An empty model skips loading and keeps the placeholder; the blocking get() runs on the
        // IO dispatcher, off the main thread.
        if (model.isNotEmpty()) bitmap = withContext(Dispatchers.IO) {
            // runCatching turns any load failure into null, which keeps the placeholder instead of
            // crashing.
            runCatching { Glide.with(context).asBitmap().load(model).submit().get() }.getOrNull()
        }
    }
    // The local copy lets the null check smart-cast, which the delegated var does not allow.
    val shown = bitmap
    if (shown != null) Image(shown.asImageBitmap(), contentDescription, modifier.clip(CircleShape), contentScale = ContentScale.Crop)
    else Box(modifier.clip(CircleShape).background(PrimaryColor.copy(alpha = 0.3f)))
}
