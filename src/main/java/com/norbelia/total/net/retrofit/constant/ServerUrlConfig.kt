package com.norbelia.total.net.retrofit.constant

/** Where the backend is: the system property "anguo.base.url" (the start and the tests set it). */
object ServerUrlConfig {
    val ANGUO_BASE_URL: String
        get() = System.getProperty("anguo.base.url", "http://127.0.0.1:8080/")

    /** Where the ad list of "other apps" is: the system property "ad.base.url", else the backend. */
    @JvmStatic
    val AD_BASE_URL: String
        get() = System.getProperty("ad.base.url", ANGUO_BASE_URL)
}
