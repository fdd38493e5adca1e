/*
 * Each service is built by AGNetModule.provideDefaultApiService the first time its property is
 * read, then reused. The call's type argument is inferred from each property's declared type. lazy
 * synchronizes by default, so concurrent first reads share one instance. weatherApi is private and
 * reached only through getWeather.
 */
package com.norbelia.total.net.api

import com.norbelia.total.interfacee.net.AGApi
import com.norbelia.total.interfacee.net.AGLogApi
import com.norbelia.total.interfacee.net.AGUserApi
import com.norbelia.total.interfacee.net.AGWeatherApi
import com.norbelia.total.interfacee.net.AGVipApi
import com.norbelia.total.net.module.AGNetModule

/** The services for code that runs outside any screen (JustOneNet, WeatherWorker), made on first use. */
object BaseApi {
    val AGAPi: AGApi by lazy { AGNetModule.provideDefaultApiService() }
    val v2UserAPi: AGUserApi by lazy { AGNetModule.provideDefaultApiService() }
    val logApi: AGLogApi by lazy { AGNetModule.provideDefaultApiService() }
    private val weatherApi: AGWeatherApi by lazy { AGNetModule.provideDefaultApiService() }

    fun getWeather(): AGWeatherApi = weatherApi
    val vipApi: AGVipApi by lazy { AGNetModule.provideDefaultApiService() }
}
