package com.norbelia.total.bean

import com.norbelia.total.R
import xa.AppContextHolder
import java.io.Serializable

/** The signed-in user as the backend returns it; handed between screens as the "user_info" extra. */
data class AGV2UserInfo(
    val id: Long = 0,
    val phone: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val is_vip: Int = 0,
    val is_permanent_vip: Int = 0,
    val vip_expiry_time: String = "",
    val points: Long = 0
) : Serializable {
    fun isVip(): Boolean = is_vip == 1

    val isPermanentVIP: Boolean get() = isVip() && is_permanent_vip == 1

    /** "Permanent VIP", "VIP until <date>" or "Not a VIP yet". */
    val vipStatusMessage: CharSequence
        get() = AppContextHolder.application.let {
            when {
                isPermanentVIP -> it.getString(R.string.vip_status_permanent)
                isVip() -> it.getString(R.string.vip_status_until, vip_expiry_time)
                else -> it.getString(R.string.vip_status_none)
            }
        }

    /** Gold for a VIP; otherwise dark on a light background, light on a dark one. */
    fun getNickNameColor(onLight: Boolean): Int = when {
        isVip() -> 0xFFB8860B.toInt()
        onLight -> 0xFF222222.toInt()
        else -> 0xFFFFFFFF.toInt()
    }
}
