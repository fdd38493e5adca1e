package com.norbelia.total.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.interfacee.net.AGUserApi
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

/** The signed-in user (null when signed out), from the cache first, then from the backend. */
class AGUserViewModel @Inject constructor(private val api: AGUserApi) : BaseNetViewModel() {
    private val user = MutableLiveData(AccountManager.getUserInfo())
    val userLiveData: LiveData<AGV2UserInfo?> = user

    fun getUserInfo(onDone: () -> Unit = {}) {
        if (!AccountManager.isLogin()) {
            user.value = null
            onDone()
            return
        }
        launchNetRequest(
            requestBlock = { api.userInfo() },
            successBlock = {
                AccountManager.save(it.data)
                user.value = it.data
                onDone()
            },
            errBlock = { _, _ -> onDone() }
        )
    }

    fun refreshUserInfo() = getUserInfo()
}
