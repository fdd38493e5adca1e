package cc

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.norbelia.total.R

/** The views of activity_express. */
class ActivityExpressBinding(private val rootView: View) : ViewBinding {
    val contentLayout: View = rootView.requireViewById(R.id.contentLayout)
    val recyclerView: RecyclerView = rootView.requireViewById(R.id.recyclerView)
    val tbAID: Toolbar = rootView.requireViewById(R.id.tbAID)
    val tvTrackingNumber: TextView = rootView.requireViewById(R.id.tvTrackingNumber)
    val tvOrderNumber: TextView = rootView.requireViewById(R.id.tvOrderNumber)
    val tvReceiptAddress: TextView = rootView.requireViewById(R.id.tvReceiptAddress)
    val tvExpressMessage: TextView = rootView.requireViewById(R.id.tvExpressMessage)
    val btnCopyTrackingNumber: View = rootView.requireViewById(R.id.btnCopyTrackingNumber)
    val btnCopyOrderNumber: View = rootView.requireViewById(R.id.btnCopyOrderNumber)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityExpressBinding(inflater.inflate(R.layout.activity_express, null, false))
    }
}
