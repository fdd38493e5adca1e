package com.norbelia.total.bean

/** How users reach the app's customer service. */
data class ContactInfo(val phone: String = "", val email: String = "", val wechat: String = "", val work_time: String = "")
