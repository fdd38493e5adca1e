package cc

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.norbelia.total.R

/** The views of activity_ag_order_list. */
class ActivityAgOrderListBinding(private val rootView: View) : ViewBinding {
    val agToolbar: Toolbar = rootView.requireViewById(R.id.agToolbar)
    val tabLayout: TabLayout = rootView.requireViewById(R.id.tabLayout)
    val viewPager: ViewPager = rootView.requireViewById(R.id.viewPager)
    val flexContainer: View = rootView.requireViewById(R.id.flexContainer)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityAgOrderListBinding(inflater.inflate(R.layout.activity_ag_order_list, null, false))
    }
}
