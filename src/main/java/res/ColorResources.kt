package res

import com.norbelia.total.R

/** Colour resources by the names their callers use. */
object ColorResources {
    val loginBackground = R.color.login_background
    val loginText = R.color.login_text
    val ag_white_80 = R.color.ag_white_80
    val ag_black_80 = R.color.ag_black_80
    val ag_black = R.color.ag_black
    val ag_white = R.color.ag_white
}
