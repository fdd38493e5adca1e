package com.norbelia.total.net

import com.norbelia.total.net.di.AGApiHeadInterceptor
import com.norbelia.total.net.di.TokenInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** The HTTP clients: the common one, and the AI one, whose answers stream and so are not rewritten. */
object AGOkHttpUtils {
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(AGApiHeadInterceptor())
            .addInterceptor(TokenInterceptor())
            .build()
    }

    val aiOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.MINUTES)
            .addInterceptor(AGApiHeadInterceptor())
            .build()
    }
}
