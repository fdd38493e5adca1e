/*
 * Adds each pair from HeaderConfig.headers() to every outgoing request before passing it down the
 * chain.
 */
package com.norbelia.total.net.di

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import ub.HeaderConfig

/**
 * 为每个请求添加公共请求头的拦截器
 *
 */
class AGApiHeadInterceptor : Interceptor {
    private val TAG = "NetApiHeadInterceptor"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val builder = request.newBuilder()

        // addHeader appends, so a header already set keeps its value and gains a second one.
        HeaderConfig.headers().forEach {
            builder.addHeader(it.key, it.value)
        }

        return chain.proceed(builder.build())
    }

}
