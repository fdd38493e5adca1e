/*
 * Keeps a Compose-observable list of permission entries and keeps each entry's isAgree flag in
 * step with what XXPermissions reports as granted. init replaces the whole list, and
 * refreshPermissionIsCheck corrects stale flags and logs them. Both request methods call
 * checkLivePermission whether the user grants or denies. checkLivePermission refreshes the list
 * and invokes the success callback only when every listed permission is granted.
 */
package com.norbelia.total.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import com.norbelia.total.bean.PermissionBean
import com.norbelia.total.utils.LogUtils
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import extensions.replaceIf
import permission.PermissionInterceptor
import javax.inject.Inject

class AGPermissionViewModel @Inject constructor() : BaseNetViewModel() {

    var mPermissionList = mutableStateListOf<PermissionBean>()


    fun init(list: List<PermissionBean>) {
        mPermissionList.clear()
        mPermissionList.addAll(list)
    }

    fun refreshPermissionIsCheck(
        context: Context
    ) {
        // 按当前授予状态刷新每一项
        mPermissionList.replaceIf(
            { bean ->
                bean.isAgree != XXPermissions.isGranted(context, bean.permission)
            },
            { bean ->  bean.apply {
                isAgree = XXPermissions.isGranted(context, bean.permission)
            }}
        )
        // Logs the flags in list order with joinToString's default comma separator, for example
        // "true, false".
        val map = mPermissionList.map { it.isAgree }
        LogUtils.log(TAG,map.joinToString ( transform = {
            it.toString()
            }
        ))
    }


    fun checkLivePermission(
        context: Context,
        onPermissionOk: () -> Unit
    ) {
        refreshPermissionIsCheck(context)
        // The callback runs only when all listed permissions are granted. Otherwise nothing is
        // called, so callers get no signal of denial.
        if (XXPermissions.isGranted(context, mPermissionList.map { it.permission })) {
            onPermissionOk.invoke()
        }
    }


    fun requestAllPermission(
        context: Context,
        onAllPermissionOk: () -> Unit
    ) {
        XXPermissions.with(context)
            .permission(mPermissionList.map { it.permission })
            .interceptor(PermissionInterceptor())
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    checkLivePermission(context, onAllPermissionOk)
                }

                // Even on denial the list is rechecked, since part of the request may have been
                // granted and the flags must show that.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    super.onDenied(permissions, never)
                    checkLivePermission(context, onAllPermissionOk)
                }
            })
    }


    /**
     * Asks for a single permission, but through checkLivePermission it invokes onAllPermissionOk
     * only once every listed permission is granted, not just this one.
     */
    fun requestPermission(
        context: Context,
        currentPermission: String,
        onAllPermissionOk: () -> Unit
    ) {
        XXPermissions.with(context)
            .permission(currentPermission)
            .interceptor(PermissionInterceptor())
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    checkLivePermission(context, onAllPermissionOk)

                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    super.onDenied(permissions, never)
                    checkLivePermission(context, onAllPermissionOk)
                }
            })
    }


    /**
     * The log tag used by refreshPermissionIsCheck.
     */
    private val TAG = "AGPermissionViewModel"
}
