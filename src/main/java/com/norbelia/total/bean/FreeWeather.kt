package com.norbelia.total.bean

/** The day's weather as the backend gives it; an empty field is one the backend does not know. */
data class FreeWeather(
    val city: String = "",
    val tem_day: String = "",
    val tem_night: String = "",
    val win: String = "",
    val win_meter: String = "",
    val humidity: String = "",
    val pressure: String = "",
    val air: String = ""
)
