package com.norbelia.total.activity

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import ak.ToastUtils
import com.norbelia.files.DaggerMyApp_HiltComponents_SingletonC
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.interfacee.net.AGFeedBackApi
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.launch
import lib.shared.core.UiUtils

/**
 * Sends a feedback (text and an optional contact) about the app named by the "app_name" extra;
 * on success it says so and closes with RESULT_OK. Its title is the "title" extra, if given.
 */
class FeedBackActivity : AGBaseActivity() {
    private val api by lazy {
        ((application as GeneratedComponentManager<*>).generatedComponent() as DaggerMyApp_HiltComponents_SingletonC)
            .get(AGFeedBackApi::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        UiUtils.setStatusBarColor(this, true, R.color.color_main)
        UiUtils.setupToolbar(intent.getStringExtra("title")?.takeIf { it.isNotEmpty() } ?: getString(R.string.feedback), toolbar, this)
        val content = findViewById<EditText>(R.id.et_content)!!
        val contact = findViewById<EditText>(R.id.et_contact)!!
        findViewById<android.view.View>(R.id.btn_submit)!!.setOnClickListener {
            val text = content.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtils.show(R.string.feedback_empty)
                return@setOnClickListener
            }
            lifecycleScope.launch {
                val answer = runCatching {
                    api.addFeedback(text, contact.text.toString().trim(), intent.getStringExtra("app_name").orEmpty())
                }.getOrNull()
                if (answer?.code == 20000) {
                    ToastUtils.show(R.string.feedback_sent)
                    setResult(RESULT_OK)
                    finish()
                } else {
                    ToastUtils.show(answer?.message?.takeIf { it.isNotEmpty() } ?: getString(R.string.feedback_failed))
                }
            }
        }
    }
}
