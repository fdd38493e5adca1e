package xa

import com.norbelia.total.utils.AccountManager
import com.tencent.mmkv.MMKV

/** Whether a user is signed in (AccountManager) and whether the privacy policy was agreed. */
object LoginState {
    const val POLICY_AGREED_KEY = "policy_agreed"

    fun isLogin(): Boolean = AccountManager.isLogin()

    fun isPolicyAgreed(): Boolean = MMKV.defaultMMKV().decodeBool(POLICY_AGREED_KEY, false)
}
