/*
 * Exposes the withdrawal history as a paged flow for the UI. Pager loads pages from a
 * WithdrawHistoryPagingSource built over the withdraw repository. cachedIn shares the loaded pages
 * across collectors until viewModelScope ends.
 */
package com.norbelia.total.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.norbelia.total.repository.AGIntegralRepository
import com.norbelia.total.repository.AGWithdrawRepository
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject
import rc.WithdrawHistoryPagingSource

class AGWithdrawHistoryViewModel  @Inject constructor(
    val mAGIntegralRepository: AGIntegralRepository,
    val mAGWithdrawRepository: AGWithdrawRepository,
) : BaseNetViewModel() {
    /**
     * With maxSize 100, pages are dropped once about that many items are held. With placeholders
     * off, items that are not loaded are not counted in the list.
     */
    val historyPages = Pager(
        config = PagingConfig(
            pageSize = WithdrawHistoryPagingSource.PAGE_SIZE,
            maxSize = 100,
            enablePlaceholders = false
        ),
        pagingSourceFactory = { WithdrawHistoryPagingSource(mAGWithdrawRepository) }
    ).flow.cachedIn(viewModelScope)
}
