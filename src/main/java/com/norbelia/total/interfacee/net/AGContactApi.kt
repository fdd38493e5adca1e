/*
 * Declares one GET for the contact details of the app named by package_name, wrapped in
 * NetDataResponse.
 */
package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.ContactInfo
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The customer-service contact details of an app. */
interface AGContactApi {
    @GET("api/contact")
    suspend fun contact(@Query("package_name") packageName: String): NetDataResponse<ContactInfo>
}
