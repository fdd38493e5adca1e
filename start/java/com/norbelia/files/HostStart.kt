/*
 * Runs as a single Robolectric test. It first starts the backend and sets up device storage, then
 * resolves the first intent from the start.activity property or the package's launcher entry. Each
 * activity is built through setup(), and the main looper is idled for three seconds so posted and
 * delayed work can settle before the texts and screenshot are taken. The loop then follows the
 * activity that screen started, up to four in all. Text is collected by walking the view tree,
 * switching to Compose semantics at a Compose host view.
 */
package com.norbelia.files

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.time.Duration

/**
 * The host example behind the README's start command (run by tools/start.sh, not by the tests):
 * starts the backend stand-in when there is one, launches the launcher activity (or the activity
 * named by -Dstart.activity, as `am start` would) under Robolectric, follows the activities it
 * starts, prints the texts on each screen and writes a screenshot PNG of each to target/screenshots/.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostStart {

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        startBackend()
        deviceStorage()
        val named = System.getProperty("start.activity").orEmpty()
        // A named class is launched by explicit component, like `am start`. With no name, the
        // launcher intent is null when the manifest declares no launcher activity.
        var intent: Intent? = if (named.isNotEmpty()) Intent().setClassName(context, named)
        else context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent == null) {
            println("start: the manifest declares no launcher activity yet; nothing was launched")
            return
        }
        var hops = 0
        // hops is compared before it is incremented, so at most four screens are shown: with a
        // chain of six, the last two are never built.
        while (intent != null && hops++ < 4) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Runs tasks posted to the main looper, including delayed ones due within three
            // seconds, so loads started in onCreate can show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            println("start: ${type.name}")
            texts(activity.window.decorView).forEach { println("  | $it") }
            screenshot(activity, type.simpleName)
            // Only the first activity the screen started is followed; an intent without a
            // component, such as an implicit share, ends the loop.
            intent = shadowOf(activity).nextStartedActivity?.takeIf { it.component != null }
        }
    }

    /** A device's shared storage: mounted, some of its space in use, its standard folders made. */
    private fun deviceStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val root = Environment.getExternalStorageDirectory()
        // 16,000,000 blocks with 6,000,000 free and available, so 10,000,000 blocks show as used.
        ShadowStatFs.registerStats(root, 16_000_000, 6_000_000, 6_000_000)
        listOf(Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES)
            .forEach { Environment.getExternalStoragePublicDirectory(it).mkdirs() }
        File(root, "readme.txt").writeText("Files on this device")
    }

    /** The backend stand-in of stubs/server, when the build has it (found by name). */
    private fun startBackend() {
        // A build without this class starts no backend and the run goes on.
        val server = runCatching { Class.forName("com.norbelia.stub.server.BackendStandIn") }.getOrNull() ?: return
        // The method is invoked with a null receiver, so this works only when startForApp is
        // static; its return value is printed as the address.
        val url = server.getMethod("startForApp").invoke(null)
        println("start: backend stand-in at $url")
    }

    private fun texts(view: View): List<String> = when {
        // Views that are not VISIBLE are skipped together with all their children.
        view.visibility != View.VISIBLE -> emptyList()
        // This case comes before the ViewGroup case, because a Compose host is also a ViewGroup
        // and holds no TextViews of its own.
        view is ViewRootForTest -> semanticTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        // TextView also covers buttons and edit fields; blank texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Walks the unmerged semantics tree depth-first, listing each node's Text entries, then its
     * editable text, then its children's texts.
     */
    private fun semanticTexts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
            node.children.flatMap { semanticTexts(it) }

    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // Screens that were never laid out are skipped, since Bitmap.createBitmap rejects a zero
        // width or height.
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and a second visit to the same activity
        // class overwrites its earlier PNG.
        val out = File("target/screenshots/$name.png")
        out.parentFile!!.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: screenshot ${out.path}")
    }
}
