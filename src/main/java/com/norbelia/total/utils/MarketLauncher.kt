package com.norbelia.total.utils

import android.app.Activity
import android.content.Intent

/** Hands a text to the apps that take it (the system share sheet). */
object MarketLauncher {
    fun launch(activity: Activity, subject: String, title: String, text: String, htmlText: String, chooserTitle: String, newTask: Boolean) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TITLE, title)
            .putExtra(Intent.EXTRA_TEXT, text)
            .putExtra(Intent.EXTRA_HTML_TEXT, htmlText)
        val chooser = Intent.createChooser(send, chooserTitle)
        if (newTask) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(chooser)
    }
}
