package nb

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Fragments as the pages of a tabbed pager, each with its tab title. */
class TabPagerAdapter(
    fm: FragmentManager,
    behavior: Int,
    private val titles: List<String>,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm, behavior) {
    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
