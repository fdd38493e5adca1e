/*
 * Lists the user's delivery addresses in a RecyclerView and lets the user add new ones. load()
 * fetches the list through the view model, swaps it into receipts, and refreshes the adapter and
 * the empty-state text. Adding goes to AddConsigneeActivity for a result, and a RESULT_OK triggers
 * a reload so the list stays current. In pick mode, a row click returns that address to the
 * caller.
 */
package com.norbelia.total.activity.receipt

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ak.ToastUtils
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.Receipt
import com.norbelia.total.utils.StatusBarHelper
import com.norbelia.total.viewholder.RVViewHolder
import com.norbelia.total.viewmodel.AGReceiptViewModel

/**
 * The user's delivery addresses, with "add". With "showUse" it picks one: a click returns
 * RESULT_OK with the Receipt as "data".
 */
class ReceiptListActivity : AGBaseActivity() {
    private val viewModel: AGReceiptViewModel by viewModels()
    /**
     * The adapter reads this field directly, so each load replaces it whole and then calls
     * notifyDataSetChanged.
     */
    private var receipts: List<Receipt> = emptyList()
    private lateinit var list: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_receipt_list)
        StatusBarHelper.setupToolbar(this, R.string.receipt_list_title, requireViewById(R.id.tbAID))
        val showUse = intent.getBooleanExtra("showUse", false)
        list = requireViewById(R.id.rvReceipts)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = object : RecyclerView.Adapter<RVViewHolder>() {
            override fun getItemCount() = receipts.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                RVViewHolder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) })
            override fun onBindViewHolder(holder: RVViewHolder, position: Int) {
                val r = receipts[position]
                (holder.itemView as TextView).text = "${r.name}, ${r.phone}\n${r.province_city_district} ${r.address}"
                // Rows get a click listener only in pick mode; otherwise a tap does nothing.
                if (showUse) holder.itemView.setOnClickListener { use(r) }
            }
        }
        requireViewById<View>(R.id.btnAddReceipt).setOnClickListener {
            startActivityForResult(Intent(this, AddConsigneeActivity::class.java), ADD)
        }
        load()
    }

    private fun load() {
        viewModel.receiptList({
            receipts = it
            list.adapter?.notifyDataSetChanged()
            // The empty text is shown only when the fetched list is empty.
            requireViewById<View>(R.id.tvNoReceipt).visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }, { ToastUtils.show(it) })
    }

    private fun use(receipt: Receipt) {
        setResult(RESULT_OK, Intent().putExtra("data", receipt))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The address returned in "data" is not used; the whole list is fetched again instead.
        if (requestCode == ADD && resultCode == RESULT_OK) load()
    }

    private companion object {
        const val ADD = 1
    }
}
