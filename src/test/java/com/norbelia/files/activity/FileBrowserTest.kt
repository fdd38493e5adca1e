/*
 * Exercises FileBrowserActivity and its FileBrowserViewModel on a real folder tree under
 * Robolectric's external storage, rebuilt before each test. The tests drive the view model
 * directly or tap the Compose screen, then check the files on disk and the visible list. They
 * cover ordering with folders first, selection and select-all, copy and move with unique names on
 * paste, the layered back press, filtering, opening a picked document folder, the input and
 * confirm dialogs, favourites shared across view models, and opening or sharing files by type.
 */
package com.norbelia.files.activity

import android.Manifest
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.files.bean.eauma.FileSortType
import com.norbelia.files.viewmodels.FileBrowserViewModel
import com.norbelia.total.awaitUntil
import com.norbelia.total.click
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import preferences.SortPreferences
import java.io.File

@RunWith(AndroidJUnit4::class)
class FileBrowserTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var root: File

    @Before
    fun folder() {
        // The byte sizes matter: a.txt has 4, report(2).txt 2 and c.txt 1, so a size sort gives c,
        // report, a. b_dir holds one file so the tests can check that folders are copied whole.
        root = File(Environment.getExternalStorageDirectory(), "t").apply { mkdirs() }
        File(root, "b_dir").mkdir()
        File(root, "b_dir/inner.txt").writeText("x")
        File(root, "a.txt").writeText("aaaa")
        File(root, "c.txt").writeText("c")
        File(root, "report(2).txt").writeText("rr")
    }

    private fun intent() = Intent(app, FileBrowserActivity::class.java).putExtra("path", root.path)
    private fun names(vm: FileBrowserViewModel) = vm.visibleFiles.map { it.name }
    /**
     * The view model is taken from the activity's own ViewModelStore.
     */
    private fun browser(): Pair<FileBrowserActivity, FileBrowserViewModel> {
        val activity = Robolectric.buildActivity(FileBrowserActivity::class.java, intent()).setup().get()
        return activity to ViewModelProvider(activity)[FileBrowserViewModel::class.java]
    }

    @Test
    fun listsOpensSelectsCopiesPastesAndGoesBack() {
        val (activity, vm) = browser()
        assertEquals(listOf("b_dir", "a.txt", "c.txt", "report(2).txt"), names(vm))
        activity.click("a.txt", long = true)
        assertEquals(listOf(File(root, "a.txt")), vm.selectedFiles.toList())
        // Copy only fills the clipboard. Nothing is written until applyPaste, which targets
        // whatever folder is current at that moment.
        vm.startCopy(activity)
        activity.click("b_dir")
        assertEquals(listOf("inner.txt"), names(vm))
        vm.applyPaste()
        assertEquals("aaaa", File(root, "b_dir/a.txt").readText())
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(root.path, vm.currentPath.value)
    }

    @Test
    fun pasteNamesAreUniqueInTheDestinationFoldersCopyWholeAndMovesLeave() {
        val (activity, vm) = browser()
        val dest = File(root, "dest").apply { mkdir() }
        File(dest, "a.txt").writeText("old")
        File(dest, "report(2).txt").writeText("old")
        // Both a.txt and report(2).txt already exist in dest, so the paste must rename them, while
        // c.txt and b_dir go in unchanged.
        listOf("a.txt", "report(2).txt", "c.txt", "b_dir").forEach { vm.toggleSelection(File(root, it)) }
        vm.startCopy(activity)
        vm.navigateTo(dest.path)
        vm.applyPaste()
        // A clash appends (1) to the base name, but a name that already ends in (n) has that
        // number raised, so report(2).txt becomes report(3).txt rather than gaining a second
        // suffix.
        assertEquals(setOf("a.txt", "a(1).txt", "report(2).txt", "report(3).txt", "c.txt", "b_dir"), dest.list()!!.toSet())
        assertEquals("aaaa", File(dest, "a(1).txt").readText())
        assertEquals("x", File(dest, "b_dir/inner.txt").readText())

        vm.navigateTo(root.path)
        File(root, "b_dir/c.txt").writeText("old")
        // Relies on the copy having left nothing selected; otherwise this toggle would deselect
        // c.txt and the other files would be moved.
        vm.toggleSelection(File(root, "c.txt"))
        vm.startMove(activity)
        vm.navigateTo(File(root, "b_dir").path)
        vm.applyPaste()
        assertFalse(File(root, "c.txt").exists())
        // The move removes the source and again avoids the existing c.txt, and the refreshed list
        // is sorted by name.
        assertEquals(listOf("c(1).txt", "c.txt", "inner.txt"), names(vm))
        assertEquals("c", File(root, "b_dir/c(1).txt").readText())
    }

    @Test
    fun sortsKeepFoldersFirstAndTheStoredTypeIsUsed() {
        File(root, "a.txt").setLastModified(1_000_000)
        File(root, "report(2).txt").setLastModified(2_000_000)
        File(root, "c.txt").setLastModified(3_000_000)
        val (_, vm) = browser()
        // Ascending size: c.txt (1 byte), report(2).txt (2) and a.txt (4), with b_dir kept first.
        vm.sortFiles(FileSortType.SIZE)
        assertEquals(listOf("b_dir", "c.txt", "report(2).txt", "a.txt"), names(vm))
        vm.sortFiles(FileSortType.DATE)
        assertEquals(listOf("b_dir", "a.txt", "report(2).txt", "c.txt"), names(vm))
        // Re-listing the same folder reads the stored sort type, SIZE, so the size order comes
        // back.
        SortPreferences.setSortType(FileSortType.SIZE.ordinal)
        vm.navigateTo(root.path)
        assertEquals(listOf("b_dir", "c.txt", "report(2).txt", "a.txt"), names(vm))
    }

    @Test
    fun backUndoesOperationThenSelectionThenHistoryThenLeaves() {
        val (activity, vm) = browser()
        val inner = File(root, "b_dir/inner.txt")
        vm.navigateTo(inner.parent!!)
        vm.toggleSelection(inner)
        vm.startCopy(activity)
        // Each press undoes one layer, in order: the pending copy, then the selection, then one
        // step of folder history. Only when all three are empty does a press finish the activity.
        vm.onBackPressed(activity)
        assertTrue(vm.clipboardFiles.isEmpty())
        vm.toggleSelection(inner)
        vm.onBackPressed(activity)
        assertTrue(vm.selectedFiles.isEmpty())
        assertEquals(inner.parent, vm.currentPath.value)
        vm.onBackPressed(activity)
        assertEquals(root.path, vm.currentPath.value)
        assertFalse(activity.isFinishing)
        vm.onBackPressed(activity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun filterDeselectsHiddenFilesAndSelectAllUndoes() {
        val (_, vm) = browser()
        val a = File(root, "a.txt")
        val c = File(root, "c.txt")
        vm.toggleSelection(a)
        // Starting from a partial selection, select-all picks all four visible entries. Pressing
        // it again restores the earlier selection of a.txt instead of clearing.
        vm.toggleSelectAll()
        assertEquals(4, vm.selectedFiles.size)
        vm.toggleSelectAll()
        assertEquals(listOf(a), vm.selectedFiles.toList())
        vm.toggleSelection(c)
        // Matching ignores case. a.txt is now hidden and drops out of the selection, while the
        // visible c.txt stays selected.
        vm.filterFiles("C.")
        assertEquals(listOf("c.txt"), names(vm))
        assertEquals(listOf(c), vm.selectedFiles.toList())
        vm.filterFiles("")
        assertEquals(4, vm.visibleFiles.size)
    }

    /** A document provider that answers each uri with its path as the "_data" column. */
    class PickedProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(uri.path)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    @Test
    fun aDocumentRequestWithoutAPathOpensThePickedFolder() {
        Robolectric.setupContentProvider(PickedProvider::class.java, "picked")
        val picked = File(root, "b_dir")
        // No path extra is given, so the folder has to come from querying the content uri against
        // the provider registered for authority picked.
        val intent = Intent(Intent.ACTION_GET_CONTENT, Uri.parse("content://picked${picked.path}"), app, FileBrowserActivity::class.java)
        val activity = Robolectric.buildActivity(FileBrowserActivity::class.java, intent).setup().get()
        assertEquals(picked.path, ViewModelProvider(activity)[FileBrowserViewModel::class.java].currentPath.value)
    }

    /**
     * Fills the latest dialog's EditText, confirms with the positive button, and idles the main
     * looper so the work posted by the click runs before the asserts.
     */
    private fun answer(text: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun deleteAsksFirstAndTheInputDialogsCreateAndRename() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val (activity, vm) = browser()
        val c = File(root, "c.txt")
        vm.toggleSelection(c)
        vm.confirmDelete(activity)
        // The negative button cancels and keeps c.txt; on this dialog it is the neutral button
        // that deletes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        vm.confirmDelete(activity)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(c.exists())

        vm.createNewFile(activity)
        answer("new.txt")
        assertTrue(File(root, "new.txt").isFile)
        vm.createNewFolder(activity)
        answer("new_dir")
        assertTrue(File(root, "new_dir").isDirectory)
        vm.selectedFiles.clear()
        vm.toggleSelection(File(root, "a.txt"))
        vm.promptRenameSelected(activity)
        answer("z.txt")
        assertEquals("aaaa", File(root, "z.txt").readText())
        // Rename keeps the contents, and the refreshed list shows the two folders first, then the
        // files by name.
        assertEquals(listOf("b_dir", "new_dir", "new.txt", "report(2).txt", "z.txt"), names(vm))
    }

    @Test
    fun favouritesAreKeptAndFilesOpenByTypeOrShare() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val (activity, vm) = browser()
        val a = File(root, "a.txt")
        vm.addFavorites(listOf(a))
        awaitUntil { vm.isFavorite(a) }
        // A second activity and view model see the favourite added by the first and can remove it,
        // so favourites are held outside any one view model.
        val other = browser().second
        awaitUntil { other.isFavorite(a) }
        other.removeFavorites(listOf(a))
        awaitUntil { !other.isFavorite(a) }

        // Writes a file, taps it through the view model, and returns the activity started for it,
        // or null if none was started.
        fun open(name: String): Intent? {
            val file = File(root, name).apply { writeText("1") }
            vm.onFileClick(activity, file)
            return shadowOf(activity).nextStartedActivity
        }
        // With no activity registered for PDF, nothing starts and a toast is shown instead.
        assertNull(open("doc.pdf"))
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast())
        val viewer = ComponentName("viewer", "viewer.Pdf")
        shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(app.packageManager).addIntentFilterForActivity(viewer,
            IntentFilter(Intent.ACTION_VIEW, "application/pdf").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val pdf = open("doc.pdf")!!
        assertEquals(Intent.ACTION_VIEW, pdf.action)
        assertEquals("application/pdf", pdf.type)
        // The file is passed as a content uri under the app's FileProvider authority, not as a
        // file path.
        assertEquals("com.norbelia.files.fileprovider", pdf.data!!.authority)
        assertEquals("application/vnd.android.package-archive", open("app.apk")!!.type)
        open("blob.qqq")
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast())

        vm.toggleSelection(a)
        vm.shareSelected(activity)
        // Sharing wraps an ACTION_SEND intent in a chooser and clears the selection.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        assertTrue(vm.selectedFiles.isEmpty())
    }
}
