/*
 * Loads withdraw records for the Paging library from the repository. Any response code other than
 * 20000, and any thrown exception, becomes a load error.
 */
package rc

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.norbelia.total.bean.WithdrawHistory
import com.norbelia.total.repository.AGWithdrawRepository

/** The withdraw history, page by page (pages numbered from 1, PAGE_SIZE records each). */
class WithdrawHistoryPagingSource(private val repository: AGWithdrawRepository) : PagingSource<Int, WithdrawHistory>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, WithdrawHistory> {
        val page = params.key ?: 1
        return try {
            val response = repository.withdrawHistory(page, PAGE_SIZE)
            if (response.code != 20000) return LoadResult.Error(IllegalStateException(response.message))
            val list = response.data.list
            // There is no next page once a page is empty or the pages so far cover the total. With
            // 20 a page and a total of 45, page 3 reaches 60 ≥ 45 and stops.
            LoadResult.Page(
                data = list,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (list.isEmpty() || page * PAGE_SIZE >= response.data.total) null else page + 1,
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    /**
     * Returning null makes a refresh start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, WithdrawHistory>): Int? = null

    companion object {
        const val PAGE_SIZE = 20
    }
}
