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

/**
 * The views of activity_goods_detail under the one-letter names the screen uses, the quantity picker
 * under its id (fields, since d/D, f/F and g/G would clash as getters); the layout's ids say what
 * each view is.
 */
class ActivityGoodsDetailBinding(private val rootView: View) : ViewBinding {
    private fun <T : View> find(id: Int): T = rootView.requireViewById(id)
    @JvmField val r: StyledPlayerView = find(R.id.playerView)
    @JvmField val p: View = find(R.id.llVideoControls)
    @JvmField val o: ImageView = find(R.id.ivMute)
    @JvmField val m: View = find(R.id.ivFullScreen)
    @JvmField val I: ViewPager = find(R.id.vpPictures)
    @JvmField val s: RecyclerView = find(R.id.rvModels)
    @JvmField val z: TextView = find(R.id.tvGoodsName)
    @JvmField val F: TextView = find(R.id.tvPurchased)
    @JvmField val x: TextView = find(R.id.tvTotalPrice)
    @JvmField val k: View = find(R.id.ivBack)
    @JvmField val D: View = find(R.id.tvAddReceipt)
    @JvmField val n: View = find(R.id.tvSelectReceipt)
    @JvmField val c: View = find(R.id.llReceipt)
    @JvmField val l: View = find(R.id.tvChangeReceipt)
    @JvmField val d: View = find(R.id.llReceiptInfo)
    @JvmField val A: TextView = find(R.id.tvReceiptInfo)
    @JvmField val u: TextView = find(R.id.tvReceiptAddress)
    @JvmField val npQuantity: NumberPickerView = find(R.id.npQuantity)
    @JvmField val g: View = find(R.id.llInfo)
    @JvmField val e: View = find(R.id.llContent)
    @JvmField val J: View = find(R.id.llWechat)
    @JvmField val v: TextView = find(R.id.tvContent)
    @JvmField val G: TextView = find(R.id.tvWechat)
    @JvmField val f: View = find(R.id.tvCopyWechat)
    @JvmField val B: RoundTextView = find(R.id.tvExchange)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityGoodsDetailBinding(inflater.inflate(R.layout.activity_goods_detail, null, false))
    }
}
