/*
 * Looks up the toolbar, switch and row once, when the binding is built, so a missing id fails
 * there with a NullPointerException rather than at first use.
 */
package com.norbelia.total.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.norbelia.total.R

/** The binding of layout activity_agadsetting (written by hand: no view-binding generator runs). */
class ActivityAgadsettingBinding(private val root: LinearLayout) : ViewBinding {
    val agToolbar: Toolbar = root.findViewById(R.id.agToolbar)!!
    val adShieldSwitch: SwitchCompat = root.findViewById(R.id.adShieldSwitch)!!
    val adShieldRow: View = root.findViewById(R.id.adShieldRow)!!

    override fun getRoot(): LinearLayout = root

    companion object {
        /**
         * The inflated view gets no parent, so the caller must set the root as its content view.
         * The cast needs the layout's root element to be a LinearLayout.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityAgadsettingBinding(inflater.inflate(R.layout.activity_agadsetting, null, false) as LinearLayout)
    }
}
