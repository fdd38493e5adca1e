/*
 * Chooses between the two weather endpoints. It uses the device's last known position when one is
 * readable, otherwise the endpoint where the backend places the caller. Both go through BaseApi's
 * weather service, not an injected one.
 */
package com.norbelia.total.repository

import android.annotation.SuppressLint
import android.app.Application
import android.location.LocationManager
import com.norbelia.total.net.api.BaseApi
import javax.inject.Inject

/** The day's weather; once location is allowed, for the device's last known position. */
class AGWeatherRepository @Inject constructor(private val application: Application) {

    /**
     * Tries GPS, then network. A SecurityException without permission or a null fix moves on, and
     * with neither the call falls back to getDailyWeather without a position.
     */
    @SuppressLint("MissingPermission")
    suspend fun getDailyWeather() = application.getSystemService(LocationManager::class.java)?.let { manager ->
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstNotNullOfOrNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }
    }?.let { getDailyWeatherByPosition(it.latitude.toString(), it.longitude.toString()) }
        ?: BaseApi.getWeather().getDailyWeather()

    suspend fun getDailyWeatherByPosition(lat: String, lon: String) =
        BaseApi.getWeather().getDailyWeatherByPosition(lat, lon)
}
