package com.norbelia.files

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** Shows which app called the screen it is placed in (this app when it was opened from inside). */
class CallerFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_caller, container, false)
        val caller = requireActivity().callingPackage ?: requireContext().packageName
        view.findViewById<TextView>(R.id.tvCaller).text = getString(R.string.called_by, caller)
        return view
    }
}
