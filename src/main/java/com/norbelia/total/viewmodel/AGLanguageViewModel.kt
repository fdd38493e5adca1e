package com.norbelia.total.viewmodel

import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** The app's language: a language tag, or "" to follow the system. AppCompat applies and keeps it. */
class AGLanguageViewModel @Inject constructor() : ViewModel() {
    val languages = listOf("", "en", "zh-CN")
    val selected = mutableStateOf(AppCompatDelegate.getApplicationLocales().toLanguageTags())

    fun choose(tag: String) {
        selected.value = tag
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
    }
}
