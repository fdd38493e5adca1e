/*
 * Tests the app's two OkHttp interceptors without a network. call chains the interceptor under
 * test before a final interceptor that records the request it receives in seen and answers 200
 * with a fixed JSON body. The token test checks the body the caller gets back and the side effects
 * on AccountManager, toasts and PackageMappingStore; the header test reads seen.
 */
package com.norbelia.total.net.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.total.R
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.utils.PackageMappingStore
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class InterceptorsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Written by the final interceptor, so it holds the request exactly as the interceptor under
     * test passed it on.
     */
    private var seen: Request? = null

    /** Sends a request through [interceptor] to an end that answers [body]; returns the body the caller gets. */
    private fun call(interceptor: Interceptor, body: String, request: Request = Request.Builder().url("http://127.0.0.1/x").build()): String {
        // Application interceptors run in the order added, so the one under test sees the fake
        // response on its way back; the fake never calls proceed, so no connection is made.
        val client = OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor { chain ->
            seen = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build()
        // The client is rebuilt on every call; the body is read whole, once.
        return client.newCall(request).execute().body!!.string()
    }

    @Test
    fun tokenInterceptorActsOnSessionCodesAndKeepsTheBody() {
        // Needed because code 70007 makes the interceptor fetch the package mapping over the
        // network.
        BackendStandIn.startForApp()
        TokenManager.setToken("t1")

        // A non-JSON body and success code 20000 both pass through unchanged and leave the user
        // signed in.
        assertEquals("<html>", call(TokenInterceptor(), "<html>"))
        assertEquals("""{"code":20000}""", call(TokenInterceptor(), """{"code":20000}"""))
        assertTrue(AccountManager.isLogin())

        // Code 70003 posts the verify-required toast, hence the wait, but does not sign the user
        // out.
        call(TokenInterceptor(), """{"code":70003,"message":"verify"}""")
        awaitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.verify_required_message), ShadowToast.getTextOfLatestToast())
        assertTrue(AccountManager.isLogin())

        // After 70007 the mapping is fetched again and stored for this app's package.
        call(TokenInterceptor(), """{"code":70007}""")
        awaitUntil { PackageMappingStore.load() != null }
        assertEquals(app.packageName, PackageMappingStore.load()!!.package_name)

        // Code 70005 keeps the body as it is but signs the user out.
        assertEquals("""{"code":70005}""", call(TokenInterceptor(), """{"code":70005}"""))
        assertFalse(AccountManager.isLogin())
    }

    @Test
    fun headerInterceptorAddsTheTokenAndAppBesideTheRequestsOwnHeaders() {
        TokenManager.setToken("t2")
        call(AGApiHeadInterceptor(), "{}", Request.Builder().url("http://127.0.0.1/x").header("lang", "xx").build())

        val headers = seen!!.headers
        assertEquals("t2", headers["token"])
        assertEquals(app.packageName, headers["packageName"])
        // Two lang values show the interceptor adds its own header rather than replacing the
        // request's, and the request's own "xx" stays first.
        assertEquals(2, headers.values("lang").size)
        assertEquals("xx", headers.values("lang")[0])
    }
}
