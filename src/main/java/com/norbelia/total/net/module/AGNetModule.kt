/*
 * Builds the Retrofit instances the network services are created from, all pointing at
 * ServerUrlConfig.ANGUO_BASE_URL with a Gson converter. The "api" instance and the unqualified one
 * run on client, and the "ai_api" instance runs on aiClient. Both clients are taken lazily from
 * AGOkHttpUtils on first access. provideDefaultApiService offers the same construction to callers
 * outside injection.
 */
package com.norbelia.total.net.module

import com.norbelia.total.net.AGOkHttpUtils
import com.norbelia.total.net.retrofit.constant.ServerUrlConfig
import com.norbelia.total.utils.AppLogger
import dagger.hilt.InstallIn
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
object AGNetModule {

    const val TAG = "AppModule"

    // 使用lazy委托实现线程安全的懒加载，避免重复加载
    val client: OkHttpClient by lazy { AGOkHttpUtils.okHttpClient }

    // AI专用的OkHttpClient
    val aiClient: OkHttpClient by lazy { AGOkHttpUtils.aiOkHttpClient }

    /**
     * 构建AI专用的Retrofit实例
     *
     * @param baseUrl 基础API地址
     * @return Retrofit实例
     */
    @Singleton
    @Named("ai_api")
    fun createAiRetrofit(
        @Named("baseUrlApi") baseUrl: String
    ): Retrofit  {
        AppLogger.info(TAG, "构建AI专门的Retrofit，基础URL: $baseUrl")
        // Differs from createRetrofit only in using aiClient.
        return Retrofit.Builder()
            .client(aiClient) // 使用AI专用的OkHttpClient
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Singleton
    @Named("baseUrlApi")
    fun provideBaseUrlApi(): String {
        // Single source of the base URL for both qualified Retrofit instances.
        return ServerUrlConfig.ANGUO_BASE_URL
    }

    /**
     * 提供基础的API Retrofit实例
     *
     * @param baseUrl 基础API地址
     * @return Retrofit实例，用于基础API调用
     */
    @Singleton
    @Named("api")
    fun provideDefaultRetrofit(@Named("baseUrlApi") baseUrl: String): Retrofit {
        AppLogger.info(TAG, "创建Retrofit实例，基础URL: $baseUrl")
        // Delegates to createRetrofit, so "api" and the unqualified Retrofit are configured alike;
        // each call builds a new Retrofit.
        return createRetrofit(baseUrl);
    }

    /**
     * 构建标准的Retrofit实例，使用统一的client和基础配置
     *
     * @param baseUrl 基础API地址
     * @return 配置好的Retrofit实例
     */
    @Singleton
    fun createRetrofit(@Named("baseUrlApi") baseUrl: String): Retrofit {
        AppLogger.info(TAG, "构建Retrofit，基础URL: $baseUrl")
        return Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * 创建通用API服务的便捷方法
     *
     * 此方法封装了API服务创建逻辑，内部使用Retrofit实现
     * 注意：此方法为内联函数，不能直接从Java调用
     *
     * @param T API服务接口类型
     * @param baseUrl 基础API地址，默认为Anguo基础地址
     * @return 创建的API服务实例
     */
    inline fun <reified T> provideDefaultApiService(
        @Named("baseUrlApi") baseUrl: String  = ServerUrlConfig.ANGUO_BASE_URL
    ): T {
        AppLogger.info(TAG, "创建API服务: ${T::class.java.simpleName}, 使用基础URL: $baseUrl")
        // A direct Kotlin call bypasses any @Singleton caching, so every call of this helper
        // builds and logs a new Retrofit over the shared client.
        val retrofit = provideDefaultRetrofit(baseUrl)
        return retrofit.create(T::class.java)
    }
}
