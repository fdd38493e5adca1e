/*
 * Inflates a ViewBinding with the inflater passed to the constructor during onCreate, then makes
 * its root the content view and exposes the binding to subclasses.
 */
package com.norbelia.total.activity.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

abstract class AGBaseBindingActivity<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater) -> VB,
) : AGBaseActivity() {
    private lateinit var _binding: VB

    /** The binding, as subclasses read it (`binding.view`). */
    @get:JvmName("viewBinding")
    val binding: VB get() = _binding

    protected fun getBinding(): VB {
        return this._binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = bindingInflater.invoke(layoutInflater)
        setContentView(getBinding().root)

    }
}
