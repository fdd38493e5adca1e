/*
 * Shows the user's orders split into four tabs: all orders, then the three order statuses.
 * setupTabs sets the toolbar title, adds one tab and one OrderListFragment per title, giving each
 * fragment its tab position, then gives the titles and fragments to a pager adapter and links the
 * tab strip to the pager. onCreate must create and set the binding before setupTabs runs, because
 * every step reads from it.
 */
package com.norbelia.total.activity.order

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentPagerAdapter

import cc.ActivityAgOrderListBinding

import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.utils.StatusBarHelper

import hc.OrderListFragment

import nb.TabPagerAdapter

import res.StringResources

class AGOrderListActivity : AGBaseActivity() {

    lateinit var binding: ActivityAgOrderListBinding
    private var titles = listOf<String>()

    /**
     * Kept in the same order as titles, so the fragment at position i belongs to titles[i].
     */
    private val fragments = mutableListOf<OrderListFragment>()


    private fun setupTabs() {
        StatusBarHelper.setupToolbar(
            this,
            StringResources.order_list_title,
            binding.agToolbar
        )

        titles = listOf(
            resources.getString(StringResources.order_tab_all),
            resources.getString(StringResources.order_status_wait_delivery),
            resources.getString(StringResources.order_status_wait_receipt),
            resources.getString(StringResources.order_status_finished)
        )

        titles.forEachIndexed { index, s ->

            binding.tabLayout.addTab(binding.tabLayout.newTab().apply {
                text = s
            })

            // The loop index is the only thing that tells each fragment apart: 0 for the first
            // title and 3 for the last. Reordering titles therefore changes which fragment gets
            // which index.
            fragments.add(OrderListFragment.newInstance(index))
        }

        // With this behavior flag, only the page on screen reaches the RESUMED state, and the
        // other pages stop at STARTED.
        binding.viewPager.adapter = TabPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            titles.toList(),
            fragments
        )
        // Passing false means the tabs are not rebuilt when the adapter's data later changes.
        binding.tabLayout.setupWithViewPager(binding.viewPager, false)
    }

    override fun getEdgeToEdgeFlexView(): View? {
        return binding.flexContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAgOrderListBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        setupTabs()
    }
}
