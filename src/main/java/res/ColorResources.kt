package res

import com.norbelia.total.R

/** The colour resources that code sets, by the names its callers use. */
object ColorResources {
    val ag_white_80 = R.color.ag_white_80
    val ag_black_80 = R.color.ag_black_80
    val ag_black = R.color.ag_black
    val ag_white = R.color.ag_white
}
