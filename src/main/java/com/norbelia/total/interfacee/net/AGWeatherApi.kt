package com.norbelia.total.interfacee.net

import com.norbelia.total.bean.FreeWeather
import com.norbelia.total.bean.NetDataResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The day's weather: where the backend places the caller, or at a position. */
interface AGWeatherApi {
    @GET("api/weather/daily")
    suspend fun getDailyWeather(): NetDataResponse<FreeWeather?>

    @GET("api/weather/daily")
    suspend fun getDailyWeatherByPosition(@Query("lat") lat: String, @Query("lon") lon: String): NetDataResponse<FreeWeather?>
}
