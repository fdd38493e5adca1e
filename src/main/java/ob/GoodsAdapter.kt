/*
 * Feeds the points-shop grid. setData swaps the whole list and redraws every row. Each bind fills
 * item_goods from one Goods and wires the row's tap to the listener set by setOnItemClickListener;
 * taps before a listener is set do nothing.
 */
package ob

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norbelia.total.R
import com.norbelia.total.bean.Goods
import com.norbelia.total.utils.ImageHelper
import com.norbelia.total.viewholder.RVViewHolder

/** The goods grid of the points shop: first picture, name and lowest price of each goods. */
class GoodsAdapter(private val context: Context) : RecyclerView.Adapter<RVViewHolder>() {
    private var data: List<Goods> = emptyList()
    private var listener: ((Int, Goods) -> Unit)? = null

    fun setOnItemClickListener(listener: (position: Int, goods: Goods) -> Unit) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<Goods>) {
        // The caller's list is kept as given, so later changes to it show only after another
        // notify.
        data = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RVViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false))

    override fun onBindViewHolder(holder: RVViewHolder, position: Int) {
        val goods = data[position]
        holder.itemView.requireViewById<TextView>(R.id.tvGoodsName).text = goods.name
        holder.itemView.requireViewById<TextView>(R.id.tvGoodsPrice).text =
            context.getString(R.string.goods_price_from, goods.lowest_price.toLong())
        // publicity_map holds picture URLs joined by "|" and only the first is loaded:
        // "a.jpg|b.jpg" loads "a.jpg", and a value with no "|" is used whole.
        Glide.with(context).load(goods.publicity_map.substringBefore("|")).placeholder(ImageHelper.getPlaceholder(context))
            .into(holder.itemView.requireViewById<ImageView>(R.id.ivGoods))
        holder.itemView.setOnClickListener { listener?.invoke(position, goods) }
    }
}
