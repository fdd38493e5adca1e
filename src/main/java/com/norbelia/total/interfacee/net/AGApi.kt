/*
 * Declares Retrofit suspend calls for the app's backend settings, each answer wrapped in
 * NetDataResponse.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.AGPackageNames
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.bean.AppPackageMapping
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The app's own parameters: admin params, package mapping and names. */
interface AGApi {
    @GET("api/admin/params")
    suspend fun netWorkParams(): NetDataResponse<AdminParams>

    /**
     * Same path as netWorkParams, but adds package_name as a query so the parameters are those of
     * the given package.
     */
    @GET("api/admin/params")
    suspend fun networkOtherParams(@Query("package_name") packageName: String): NetDataResponse<AdminParams>

    @GET("api/package/mapping")
    suspend fun packageMapping(): NetDataResponse<AppPackageMapping>

    @GET("api/package/names")
    suspend fun allPackageNames(): NetDataResponse<List<AGPackageNames>>
}
