/*
 * Checks that AGImagePreviewActivity shows the image named by its image_uri extra and that its
 * close button finishes it. Native graphics mode gives bitmaps real pixels, so the test can write
 * a solid red PNG and read the colour back from what is shown.
 */
package com.norbelia.total.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.total.R
import com.norbelia.total.awaitUntil
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AGImagePreviewActivityTest {

    @Test
    fun theImageOfTheUriIsShownAndCloseFinishes() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val file = File(context.cacheDir, "red.png")
        // Writes a 40×20 image that is red throughout, so any sampled pixel of the shown drawable,
        // such as its centre, should be red.
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(context, AGImagePreviewActivity::class.java).putExtra("image_uri", file.toURI().toString())
        val screen = Robolectric.buildActivity(AGImagePreviewActivity::class.java, intent).setup().get()
        val image = screen.findViewById<ImageView>(R.id.imageView)!!

        awaitUntil {
            // Loading may land later, so this retries until a drawable exists and its centre pixel
            // is red.
            val drawable = image.drawable ?: return@awaitUntil false
            // coerceAtLeast(1) keeps createBitmap valid for drawables that report -1 when they
            // have no intrinsic size.
            val pixel = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            drawable.setBounds(0, 0, pixel.width, pixel.height)
            drawable.draw(Canvas(pixel))
            pixel.getPixel(pixel.width / 2, pixel.height / 2) == Color.RED
        }
        screen.findViewById<android.view.View>(R.id.closeButton)!!.performClick()
        assertTrue(screen.isFinishing)
    }
}
