/*
 * Three account view models share AccountAndSafeRepository. The phone and password changes check
 * their input locally and show a toast instead of sending when a check fails. Sign-out and account
 * cancellation both clear the session through forget and post SignOut, but at different points.
 */
package com.norbelia.total.viewmodel

import ak.ToastUtils
import com.norbelia.total.R
import com.norbelia.total.bean.SignOut
import com.norbelia.total.repository.AccountAndSafeRepository
import com.norbelia.total.utils.AccountManager
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

/** Changing the signed-in user's phone: a code sent to the new phone, then the change. */
class AGModifyPhoneViewModel @Inject constructor(private val repository: AccountAndSafeRepository) : BaseNetViewModel() {
    /**
     * A fixed area code sent with both the SMS request and the phone change.
     */
    val areaCode = "86"

    fun sendCode(phone: String, channel: String, onSent: () -> Unit) {
        // toLongOrNull only checks for digits with an optional sign, so "" or "138 0000" is
        // refused but "+123" passes; a number of more than 19 digits also overflows to null.
        if (phone.toLongOrNull() == null) return ToastUtils.show(R.string.E3)
        launchNetRequest({ repository.getSms(phone, areaCode, channel) }, { onSent() })
    }

    fun modifyPhone(phone: String, code: String, onDone: () -> Unit) {
        if (phone.toLongOrNull() == null) return ToastUtils.show(R.string.E3)
        // The code is only checked for being non-empty here; the backend judges whether it is
        // correct.
        if (code.isEmpty()) return ToastUtils.show(R.string.code_required)
        launchNetRequest({ repository.modifyPhone(phone, code, areaCode) }, {
            ToastUtils.show(R.string.phone_changed)
            onDone()
        })
    }
}

/** Changing the signed-in user's password. */
class AGChangePasswordViewModel @Inject constructor(private val repository: AccountAndSafeRepository) : BaseNetViewModel() {
    fun changePassword(oldPassword: String, password: String, confirm: String, onDone: () -> Unit) {
        // Only the new password's length is checked: five characters are refused and six are
        // accepted. oldPassword is sent to the backend unchecked.
        if (password.length < 6) return ToastUtils.show(R.string.password_too_short)
        if (password != confirm) return ToastUtils.show(R.string.password_mismatch)
        launchNetRequest({ repository.changePassword(oldPassword, password) }, {
            ToastUtils.show(R.string.password_changed)
            onDone()
        })
    }
}

/** Signing out and cancelling the account; both forget the session and post SignOut. */
class AccountAndSafeViewModel @Inject constructor(private val repository: AccountAndSafeRepository) : BaseNetViewModel() {
    fun signOut(onDone: () -> Unit) {
        // forget and onDone are passed as finallyBlock, not as a success block, so the local
        // session is cleared whatever the logout request returns.
        launchCoroutineRequest({ repository.logout() }, finallyBlock = { forget("sign_out"); onDone() })
    }

    fun cancelAccount(onDone: () -> Unit) {
        // Unlike signOut, this forgets the session only after the request succeeds, so a failure
        // leaves the user signed in.
        launchNetRequest({ repository.cancelAccount() }, { forget("cancel_account"); onDone() })
    }

    private fun forget(type: String) {
        // The session is cleared before SignOut is posted, so subscribers find the user signed
        // out; the type string tells sign-out from cancellation.
        AccountManager.logout()
        EventBus.getDefault().post(SignOut(type))
    }
}
