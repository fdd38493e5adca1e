/*
 * Binds the views of activity_goods_detail by id. Each property looks up its view once, when the
 * binding is constructed, through find, which calls requireViewById on the root. The owning screen
 * creates the binding with inflate and gets the root back from getRoot.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import cn.com.cesgroup.numpickerview.NumberPickerView
import com.flyco.roundview.RoundTextView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.norbelia.total.R

/** The views of activity_goods_detail that the screen uses, under their ids. */
class ActivityGoodsDetailBinding(private val rootView: View) : ViewBinding {
    /**
     * requireViewById throws when the id is not in the layout, so a missing view fails at
     * construction rather than at first use; each property's declared type must match the view in
     * the layout.
     */
    private fun <T : View> find(id: Int): T = rootView.requireViewById(id)
    val playerView: StyledPlayerView = find(R.id.playerView)
    val llVideoControls: View = find(R.id.llVideoControls)
    val ivMute: ImageView = find(R.id.ivMute)
    val ivFullScreen: View = find(R.id.ivFullScreen)
    val vpPictures: ViewPager = find(R.id.vpPictures)
    val rvModels: RecyclerView = find(R.id.rvModels)
    val tvGoodsName: TextView = find(R.id.tvGoodsName)
    val tvPurchased: TextView = find(R.id.tvPurchased)
    val tvTotalPrice: TextView = find(R.id.tvTotalPrice)
    val ivBack: View = find(R.id.ivBack)
    val tvAddReceipt: View = find(R.id.tvAddReceipt)
    val tvSelectReceipt: View = find(R.id.tvSelectReceipt)
    val llReceipt: View = find(R.id.llReceipt)
    val tvChangeReceipt: View = find(R.id.tvChangeReceipt)
    val llReceiptInfo: View = find(R.id.llReceiptInfo)
    val tvReceiptInfo: TextView = find(R.id.tvReceiptInfo)
    val tvReceiptAddress: TextView = find(R.id.tvReceiptAddress)
    val npQuantity: NumberPickerView = find(R.id.npQuantity)
    val llInfo: View = find(R.id.llInfo)
    val llContent: View = find(R.id.llContent)
    val llWechat: View = find(R.id.llWechat)
    val tvContent: TextView = find(R.id.tvContent)
    val tvWechat: TextView = find(R.id.tvWechat)
    val tvCopyWechat: View = find(R.id.tvCopyWechat)
    val tvExchange: RoundTextView = find(R.id.tvExchange)

    override fun getRoot() = rootView

    companion object {
        /**
         * Inflated with a null parent and attachToRoot false, so the root comes back unattached
         * and its XML layout_ attributes are not applied; the caller attaches it itself.
         */
        fun inflate(inflater: LayoutInflater) = ActivityGoodsDetailBinding(inflater.inflate(R.layout.activity_goods_detail, null, false))
    }
}
