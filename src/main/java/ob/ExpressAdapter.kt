/*
 * Shows a parcel's trace as plain TextViews created in code, with no layout file. Each row is one
 * ExpressTrace, with its time on the first line and its text on the second, padded by 32 and 16
 * pixels.
 */
package ob

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.bean.ExpressTrace
import com.norbelia.total.viewholder.RVViewHolder

/** The steps of a parcel's way, each as its time and its text. */
class ExpressAdapter(private val context: Context, private val data: List<ExpressTrace>) : RecyclerView.Adapter<RVViewHolder>() {
    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RVViewHolder(TextView(context).apply { setPadding(32, 16, 32, 16) })

    override fun onBindViewHolder(holder: RVViewHolder, position: Int) {
        (holder.itemView as TextView).text = "${data[position].time}\n${data[position].context}"
    }
}
