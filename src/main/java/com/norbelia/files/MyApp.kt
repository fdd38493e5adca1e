package com.norbelia.files

import com.kongzue.dialogx.DialogX
import com.tencent.mmkv.MMKV
import dagger.hilt.android.HiltAndroidApp
import xa.AppContextHolder

@HiltAndroidApp
class MyApp : Hilt_MyApp() {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.application = this
        MMKV.initialize(this)
        DialogX.init(this)
    }
}
