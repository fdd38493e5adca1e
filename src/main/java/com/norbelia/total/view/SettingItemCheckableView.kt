package com.norbelia.total.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** One row of a settings list (its android:text is the title); the whole row is clickable. */
class SettingItemCheckableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setOnItemClickListener(listener: View.OnClickListener) = setOnClickListener(listener)
}
