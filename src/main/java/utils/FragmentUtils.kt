package utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Fragment placement. */
object FragmentUtils {
    /** Shows [fragment] in the container [containerId] of [activity], in place of what was there. */
    fun showFragment(activity: FragmentActivity, @IdRes containerId: Int, fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }
}
