/*
 * Inspects each response's JSON code after the request completes and reacts to session-related
 * codes. The body is read fully into a string and parsed into NetResponse. Codes 70001, 70002,
 * 70004, 70005 and 70006 are logged and call AccountManager.logout(). Code 70003 shows a
 * verification toast, and code 70007 calls JustOneNet.initPackageMapping(). The response is then
 * returned with a new body built from the same string.
 */
package com.norbelia.total.net.di

import ak.ToastUtils
import android.content.Intent
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.bean.NetResponse
import com.norbelia.total.net.JustOneNet
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.utils.AppLogger
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import xa.AppContextHolder
import res.StringResources

/**
 * token拦截器 如果接口返回token 失效或被顶    清除token
 *
 */
class TokenInterceptor : Interceptor {


    /**
     * 安全地解析响应体为 NetResponse 对象
     * 
     * @param responseBodyString 响应体字符串
     * @return NetResponse 对象，解析失败时返回 null
     */
    private fun parseResponseBody(responseBodyString: String?): NetResponse? {
        // Any parse exception yields null, and Gson returns null for a null string, so callers see
        // either a NetResponse or null.
        return try {
            Gson().fromJson(responseBodyString, NetResponse::class.java)
        } catch (e: Exception) {
            null
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val response = chain.proceed(originalRequest)

        // 获取响应体并安全地解析
        val responseBodyString = response.body?.string()
        // A missing or unparseable body gives null here, and its null code matches none of the
        // checks below.
        val netResponse = parseResponseBody(responseBodyString)

        // 检查是否为登录相关错误
        if (netResponse?.code in arrayOf(70001, 70002, 70004, 70005, 70006)) {
            AppLogger.error("网络===$responseBodyString |\n 重新登录")
            AccountManager.logout()
        }

        if (netResponse?.code in arrayOf(70003)) {
            ToastUtils.show(StringResources.verifyRequiredMessage)
        }

        if (netResponse?.code in arrayOf(70007)) {
            JustOneNet.initPackageMapping()
        }


        // 重新构建响应对象
        val newResponseBody = ResponseBody.create(
            response.body?.contentType(),
            responseBodyString ?: ""
        )
        // string() consumed the original body, so the response must carry a fresh body with the
        // same text and content type; a null body becomes an empty one.
        return response.newBuilder()
            .body(newResponseBody)
            .build()
    }

    private fun redirectToLogin() {
        val context = AppContextHolder.application.applicationContext
        val intent = Intent(context, AGLoginActivity::class.java)
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK
        // removes the activities already in that task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }

    /**
     * 跳转小黑屋
     */
    private fun redirectToBlack() {
        val context = AppContextHolder.application.applicationContext
        val intent = Intent(context, AGLoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }

}
