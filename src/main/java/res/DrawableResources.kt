package res

import com.norbelia.total.R

/** Drawable resources by the names their callers use. */
object DrawableResources {
    val dialogIcon = R.drawable.vip_dialog_icon
    val ag_icon_no_volume = R.drawable.ag_icon_no_volume
    val ag_icon_volume = R.drawable.ag_icon_volume
}
