package res

import com.norbelia.total.R

/** Colour resources by the names their callers use. */
object ColorResources {
    val loginBackground = R.color.login_background
    val loginText = R.color.login_text
}
