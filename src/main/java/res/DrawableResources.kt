package res

import com.norbelia.total.R

/** The drawable resources that code sets, by the names its callers use. */
object DrawableResources {
    val ag_icon_no_volume = R.drawable.ag_icon_no_volume
    val ag_icon_volume = R.drawable.ag_icon_volume
}
