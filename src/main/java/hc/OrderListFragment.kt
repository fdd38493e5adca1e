/*
 * Shows one tab of orders. newInstance stores the status in the arguments, and onResume asks the
 * activity-scoped AGGoodsViewModel for the orders of that status. The success callback replaces
 * the orders list that the inline adapter reads. Each row is a TextView built from the order_item
 * string; tapping one starts OrderDetailActivity with the order as extra "data".
 */
package hc

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ak.ToastUtils
import com.norbelia.total.R
import com.norbelia.total.activity.order.OrderDetailActivity
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.viewholder.RVViewHolder
import com.norbelia.total.viewmodel.AGGoodsViewModel

/** The user's orders of one tab (0 every order, else the status 1 to 3); a click opens the order. */
class OrderListFragment : Fragment() {
    /**
     * Scoped to the activity, so every order tab in the same activity shares one view model
     * instance.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity())[AGGoodsViewModel::class.java] }
    private var orders: List<GoodsOrder> = emptyList()
    private lateinit var list: RecyclerView
    private lateinit var empty: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_order_list, container, false)
        list = view.requireViewById(R.id.rvOrders)
        empty = view.requireViewById(R.id.tvNoOrders)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = object : RecyclerView.Adapter<RVViewHolder>() {
            // The adapter reads the orders field directly, so it must be notified after each
            // replacement.
            override fun getItemCount() = orders.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                RVViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) })
            override fun onBindViewHolder(holder: RVViewHolder, position: Int) {
                // Statuses 1 and 2 map to their own texts; 3 and any unmapped status, including 0,
                // use the "finished" text.
                val order = orders[position]
                (holder.itemView as TextView).text = getString(
                    R.string.order_item, order.name, order.sub_name, order.count, order.deal_integral,
                    getString(STATUS_TEXT[order.status] ?: R.string.order_status_finished)
                )
                holder.itemView.setOnClickListener {
                    startActivity(Intent(requireContext(), OrderDetailActivity::class.java).putExtra("data", order))
                }
            }
        }
        return view
    }

    // Loaded on every return, so a confirmed or readdressed order shows its new state.
    override fun onResume() {
        super.onResume()
        // requireArguments throws if the fragment was built without arguments, and a missing
        // "status" reads as 0; on failure a toast shows and the previous list stays.
        viewModel.getOrders(requireArguments().getInt("status"), { data ->
            orders = data
            list.adapter?.notifyDataSetChanged()
            // The empty label shows only after a successful load returns no orders.
            empty.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        }, { ToastUtils.show(it) })
    }

    companion object {
        private val STATUS_TEXT = mapOf(
            1 to R.string.order_status_wait_delivery, 2 to R.string.order_status_wait_receipt, 3 to R.string.order_status_finished
        )

        fun newInstance(status: Int) = OrderListFragment().apply { arguments = Bundle().apply { putInt("status", status) } }
    }
}
