package com.norbelia.total.bean

/** One country of the asset local_country_00.json: its calling code, name and region. */
data class MobileCountry(val code: Int = 0, val name: String = "", val locale: String = "")

/** The asset's root: {"list": [...]}. */
data class ListMobileCountry(val list: ArrayList<MobileCountry> = ArrayList())

/** What a phone login used, kept for the next login. */
data class LoginParams(val phone: String, val deviceId: String, val packageName: String, val areaCode: String)
