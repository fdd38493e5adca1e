package com.norbelia.total.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norbelia.total.bean.AGV2UserInfo
import com.norbelia.total.repository.AGUserRepository
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

/** The signed-in user (null while no one is signed in), fetched from the backend. */
class AGUserViewModel @Inject constructor(private val repository: AGUserRepository) : BaseNetViewModel() {
    private val user = MutableLiveData<AGV2UserInfo?>()
    val userLiveData: LiveData<AGV2UserInfo?> = user

    /** Fetches the user when a token is held; [onDone] runs after the load, whatever its outcome. */
    fun getUserInfo(onDone: () -> Unit = {}) {
        if (!AccountManager.isLogin()) {
            user.value = null
            return onDone()
        }
        launchNetRequest({ repository.userInfo() }, {
            AccountManager.save(it.data)
            user.value = it.data
            onDone()
        }, { code, msg ->
            if (!AccountManager.isLogin()) user.value = null
            onNetRequestErr(code, msg)
            onDone()
        })
    }

    fun refreshUserInfo() = getUserInfo()

    /** Sets [avatar] (a path the upload returned) as the user's avatar, then fetches the user again. */
    fun changeAvatar(avatar: String) {
        launchNetRequest({ repository.changeAvatar(avatar) }, { getUserInfo() })
    }
}
