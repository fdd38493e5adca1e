package cc

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.github.farzadfarazmand.emptystate.EmptyState
import com.norbelia.total.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** The views of activity_gift_exchange. */
class ActivityGiftExchangeBinding(private val rootView: View) : ViewBinding {
    val llAEG: View = rootView.requireViewById(R.id.llAEG)
    val tbAID: Toolbar = rootView.requireViewById(R.id.tbAID)
    val refreshLayout: SmartRefreshLayout = rootView.requireViewById(R.id.refreshLayout)
    val recyclerView: RecyclerView = rootView.requireViewById(R.id.recyclerView)
    val btnSuggest: View = rootView.requireViewById(R.id.btnSuggest)
    val emptyView: EmptyState = rootView.requireViewById(R.id.emptyView)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityGiftExchangeBinding(inflater.inflate(R.layout.activity_gift_exchange, null, false))
    }
}
