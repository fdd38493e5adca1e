package adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.R
import com.norbelia.total.bean.SubGoods
import com.norbelia.total.viewholder.RVViewHolder

/** The models of a goods as chips, one of which can be chosen. */
class FlowSingleTextAdapter(private val context: Context) : RecyclerView.Adapter<RVViewHolder>() {
    private var data: List<SubGoods> = emptyList()
    private var selected = -1
    private var listener: ((Int, SubGoods) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int, SubGoods) -> Unit) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<SubGoods>) {
        data = list
        selected = -1
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RVViewHolder(TextView(context).apply { setPadding(28, 12, 28, 12) })

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RVViewHolder, position: Int) {
        val view = holder.itemView as TextView
        view.text = data[position].name
        view.setBackgroundColor(ContextCompat.getColor(context, if (position == selected) R.color.ag_chip_selected else R.color.ag_chip))
        view.setOnClickListener {
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            listener?.invoke(selected, data[selected])
        }
    }
}
