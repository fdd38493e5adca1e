package com.norbelia.total.bean

/** One app of the "other apps" ad list. */
data class AnguoAdParams(
    val package_name: String = "",
    val app_name: String = "",
    val app_desc: String = "",
    val app_icon: String = "",
    val down_app_url: String = "",
)

/** The answer of the "other apps" ad list. */
data class DataForYzdzy(val data: List<AnguoAdParams> = emptyList())
