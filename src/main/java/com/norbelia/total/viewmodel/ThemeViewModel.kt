package com.norbelia.total.viewmodel

import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import theme.ThemeChoice

/** The theme the user chose; choosing one stores it and recreates the screen in it. */
class ThemeViewModel @Inject constructor() : ViewModel() {
    val selected = mutableStateOf(ThemeChoice.current)

    fun choose(activity: Activity, name: String) {
        if (name == selected.value) return
        ThemeChoice.current = name
        selected.value = name
        activity.recreate()
    }
}
