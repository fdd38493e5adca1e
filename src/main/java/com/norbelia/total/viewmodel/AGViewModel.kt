/*
 * Exposes AGRepository calls to the UI as callback-style requests, each run through
 * launchNetRequest from BaseNetViewModel with the repository call as the request, the response's
 * data field handed to onSuccess, and the error message handed to onFailed or shown as a toast.
 * Admin params take a second path: loadData fills the Compose state appData from AdminParamsCache
 * or, on a cache miss, from getNetWorkParams. It stores the fetched value in the cache so later
 * calls skip the network.
 */
package com.norbelia.total.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.norbelia.total.bean.AGPackageNames
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.AppPackageMapping
import com.norbelia.total.repository.AGRepository
import com.norbelia.total.utils.AdminParamsCache
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import ak.ToastUtils
import javax.inject.Inject

class AGViewModel @Inject constructor(
    val mRepository: AGRepository,
) : BaseNetViewModel() {


    fun getNetworkOtherParams(
        packageName: String,
        onSuccess: (AdminParams) -> Unit,
        onFailed: (String) -> Unit,
    ) {
        launchNetRequest(
            requestBlock = { mRepository.networkOtherParams(packageName) },
            successBlock = { onSuccess(it.data) },
            errBlock = { code, msg -> onFailed(msg) },
        )
    }

    /**
     * Starts null and stays null until loadData finds a cached value or a fetch succeeds, so
     * readers must handle the empty state. A failed fetch leaves it unchanged.
     */
    val appData: MutableState<AdminParams?> = mutableStateOf(null)


    // Uses the cached admin params when present, otherwise fetches and caches them.
    fun loadData() {

        AdminParamsCache.getAdminParams()?.let {
            appData.value = it
            // Returning here skips the network call entirely, so this method never refreshes a
            // value that is already cached.
            return
        }

        getNetWorkParams(
            {
                AdminParamsCache.saveAdminParams(it)

                appData.value = it

            },
            {
                ToastUtils.show(it)
            }
        )

    }

    fun getNetWorkParams(
        onSuccess: (AdminParams) -> Unit,
        onFailed: (String) -> Unit
    ) {
        launchNetRequest(
            requestBlock = {
                mRepository.getNetWorkParams()
            },
            successBlock = {
                onSuccess(it.data)
            },
            errBlock = { _, msg ->
                onFailed(msg)
            },
        )
    }

    fun packageMappings(
        packageName: String,
        onSuccess: (AppPackageMapping) -> Unit,
        onFailed: (String) -> Unit
    ) {
        launchNetRequest(
            requestBlock = {
                mRepository.packageMappings()
            },
            successBlock = {
                onSuccess(it.data)
            },
            errBlock = { _, msg ->
                onFailed(msg)
            },
        )
    }



    fun getAllPackageNames(
        onSuccess: (List<AGPackageNames>) -> Unit,
        onFailed: (String) -> Unit
    ) {
        launchNetRequest(
            requestBlock = {
                mRepository.getAllPackageNames()
            },
            successBlock = {
                onSuccess(it.data)
            },
            errBlock = { _, msg ->
                onFailed(msg)
            },
        )
    }

    /**
     * Unlike the other requests, failures go straight to a toast, so the caller hears only about
     * success.
     */
    fun getMarketUrl(onSuccess: (String) -> Unit) {
        launchNetRequest(
            requestBlock = {
                mRepository.getMarketUrl()
            },
            successBlock = {
                onSuccess(it.data)
            },
            errBlock = { _, msg ->
                ToastUtils.show(msg)
            }
        )
    }
}
