// Stand-in for androidx.paging:paging-compose (not served here): the members the app calls,
// collectAsLazyPagingItems() and LazyPagingItems (itemCount, get), over paging-common's
// PagingDataPresenter, which does the loading; reading an item asks it for further pages.
package androidx.paging.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.paging.ItemSnapshotList
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/** The items of a Flow of PagingData as Compose state. */
class LazyPagingItems<T : Any> internal constructor(private val flow: Flow<PagingData<T>>) {
    private val presenter = object : PagingDataPresenter<T>(Dispatchers.Main) {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            snapshot = snapshot()
        }
    }

    private var snapshot: ItemSnapshotList<T> by mutableStateOf(presenter.snapshot())

    val itemCount: Int get() = snapshot.size

    /** The item at [index] (null while it is a placeholder); tells the presenter it was read. */
    operator fun get(index: Int): T? {
        presenter[index]
        return snapshot[index]
    }

    internal suspend fun collect() = flow.collectLatest { presenter.collectFrom(it) }
}

@Composable
fun <T : Any> Flow<PagingData<T>>.collectAsLazyPagingItems(): LazyPagingItems<T> {
    val items = remember(this) { LazyPagingItems(this) }
    LaunchedEffect(items) { items.collect() }
    return items
}
