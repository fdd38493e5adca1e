package vip

import com.norbelia.total.utils.AccountManager

/** Whether the signed-in user is VIP, as the backend last said (the cached user info). */
object VipState {
    fun isVip(): Boolean = AccountManager.getUserInfo()?.isVip() == true
}
