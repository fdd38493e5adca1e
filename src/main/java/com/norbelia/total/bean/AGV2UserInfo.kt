package com.norbelia.total.bean

import java.io.Serializable

/** The signed-in user as the backend returns it; handed between screens as the "user_info" extra. */
data class AGV2UserInfo(
    val id: Long = 0,
    val phone: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val is_vip: Int = 0
) : Serializable {
    fun isVip(): Boolean = is_vip == 1

    /** The nickname's colour: gold for a VIP, else dark on a light background or white on a dark one. */
    fun getNickNameColor(onLight: Boolean): Int = if (isVip()) 0xFFC9A227.toInt() else if (onLight) 0xFF222222.toInt() else 0xFFFFFFFF.toInt()
}
