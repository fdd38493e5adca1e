/*
 * Pages through a goods' pictures. setGoodsList splits main.publicity_map on "|" into URLs, and
 * each page is a fresh center-cropped ImageView that Glide loads and that is added to the pager's
 * container.
 */
package pager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.norbelia.total.bean.GoodsList
import com.norbelia.total.utils.ImageHelper

/** The pictures of a goods, one a page. */
class GoodsDetailAdapter(private val activity: Activity) : PagerAdapter() {
    private var pictures: List<String> = emptyList()

    fun setGoodsList(goodsList: GoodsList) {
        // Empty pieces are dropped, so "a.jpg||b.jpg|" gives two pages and an empty string gives
        // none.
        pictures = goodsList.main.publicity_map.split("|").filter { it.isNotEmpty() }
        notifyDataSetChanged()
    }

    override fun getCount() = pictures.size

    /**
     * The page object is the ImageView itself, so an identity check is all that is needed.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(activity).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        Glide.with(activity).load(pictures[position]).placeholder(ImageHelper.getPlaceholder(activity)).into(image)
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}
