package com.norbelia.total.bean

/** A VIP order the backend created: its code (the QR content, and the order the pay channel takes). */
data class CourseSkuCodeDetail(val courseSkuCode: String = "")
