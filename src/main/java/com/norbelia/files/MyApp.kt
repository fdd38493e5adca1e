package com.norbelia.files

import androidx.work.Configuration
import com.kongzue.dialogx.DialogX
import com.tencent.mmkv.MMKV
import dagger.hilt.android.HiltAndroidApp
import xa.AppContextHolder

@HiltAndroidApp
class MyApp : Hilt_MyApp(), Configuration.Provider {
    override fun onCreate() {
        super.onCreate()
        AppContextHolder.application = this
        MMKV.initialize(this)
        DialogX.init(this)
    }

    /** WorkManager starts on first use with this (the library's own start-up provider is not merged). */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
