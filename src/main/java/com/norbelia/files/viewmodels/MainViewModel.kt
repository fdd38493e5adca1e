/*
 * Holds home-screen state as Compose snapshot state: storage shortcuts built once in init, the
 * used and total storage figures, and a copy of the favourites table from Room. All favourite
 * loads, deletes and clears run one at a time on a single-lane IO dispatcher. Each one changes the
 * database first and then the in-memory list, so a load queued after a delete never brings back
 * the deleted row. refresh recomputes the storage figures and queues a new load.
 */
package com.norbelia.files.viewmodels

import android.content.Context
import android.os.Environment
import android.os.StatFs
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import xa.AppContextHolder
import com.norbelia.files.R
import com.norbelia.files.bean.FavoritesItems
import com.norbelia.files.bean.HomeItems
import com.norbelia.files.bean.TotalUseful
import com.norbelia.files.room.database.AppDatabase
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel(private val db: AppDatabase) : BaseNetViewModel() {

    val homeItems = mutableStateListOf<HomeItems>()
    val storageState: MutableState<TotalUseful?> = mutableStateOf(null)
    val favorites = mutableStateListOf<FavoritesItems>()

    // One at a time: loads (from init and refresh), removals and clearing never interleave.
    private val favoritesDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Uses powers of 1024 and integer division, so fractions are dropped: 1536 gives "1 KB" and
     * 1,572,864 gives "1 MB"; negative input falls through to bytes.
     */
    fun formatSize(bytes: Long): String {
        val kb = 1024
        val mb = kb * 1024
        val gb = mb * 1024
        return when {
            bytes >= gb -> "${bytes / gb} GB"
            bytes >= mb -> "${bytes / mb} MB"
            bytes >= kb -> "${bytes / kb} KB"
            else -> "$bytes B"
        }
    }

    fun computeStorageUsage(context: Context): TotalUseful {
        val path = Environment.getExternalStorageDirectory().absolutePath
        val statFs = StatFs(path)
        val total = statFs.totalBytes
        // availableBytes counts only space that apps can use, so space reserved by the system is
        // counted as used.
        val used = total - statFs.availableBytes
        return TotalUseful(used, total)
    }

    fun loadFavorites() {
        viewModelScope.launch(favoritesDispatcher) {
            val favoritesList = db.favoritesDao().getAll()
            // clear followed by addAll swaps the whole list; the single-lane dispatcher stops a
            // removal or clear from running between these two calls.
            favorites.clear()
            favorites.addAll(favoritesList)
        }
    }

    fun removeFavorite(item: FavoritesItems) {
        viewModelScope.launch(favoritesDispatcher) {
            db.favoritesDao().delete(item)
            // Removes the first list element equal to item, only after the database delete has
            // returned.
            favorites.remove(item)
        }
    }

    fun clearFavorites() {
        viewModelScope.launch(favoritesDispatcher) {
            db.favoritesDao().deleteAll()
            favorites.clear()
        }

    }

    /** Reloads what the screen shows: the storage use and the favourites. */
    fun refresh() {
        // When storage is not mounted, storageState keeps its last value, which is null if it was
        // never computed.
        if (android.os.Environment.getExternalStorageState() == android.os.Environment.MEDIA_MOUNTED) {
            storageState.value = computeStorageUsage(AppContextHolder.application)
        }
        loadFavorites()
    }

    /**
     * Shortcuts are built only here, so if storage is unmounted at construction, homeItems stays
     * empty even after a later refresh.
     */
    init {
        // Shortcuts to the common storage folders, only when external storage is mounted
        val context = AppContextHolder.application
        if (android.os.Environment.getExternalStorageState() == android.os.Environment.MEDIA_MOUNTED) {
            storageState.value = computeStorageUsage(context)
            val internalStorage = HomeItems(
                context.getString(R.string.internal_storage),
                android.os.Environment.getExternalStorageDirectory().absolutePath,
                R.mipmap.ic_storage
            )
            homeItems.add(internalStorage)
            val downloads = HomeItems(
                context.getString(R.string.downloads),
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).absolutePath,
                R.mipmap.ic_downloads
            )
            homeItems.add(downloads)
            val music = HomeItems(
                context.getString(R.string.music),
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MUSIC).absolutePath,
                R.mipmap.ic_music
            )
            homeItems.add(music)
            val pictures = HomeItems(
                context.getString(R.string.pictures),
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).absolutePath,
                R.mipmap.ic_pictures
            )
            homeItems.add(pictures)
            val movies = HomeItems(
                context.getString(R.string.movies),
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES).absolutePath,
                R.mipmap.ic_movies
            )
            homeItems.add(movies)
        }

        // Queues the first favourites load, so favorites starts empty and fills once the query
        // returns.
        loadFavorites()
    }

}
