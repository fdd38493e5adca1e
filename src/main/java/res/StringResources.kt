package res

import com.norbelia.total.R

/** The string resources that code outside a screen shows, by the names its callers use. */
object StringResources {
    val verifyRequiredMessage = R.string.verify_required_message
    val oneKeyLoginFailed = R.string.one_key_login_failed
}
