package com.norbelia.total.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.viewmodel.AGFeedBackViewModel

/**
 * The contact/feedback editor (ContactHelper.createIntent): sends the text, the contact and the
 * given files to the backend, then returns RESULT_OK.
 */
class FeedBackActivity : AGBaseActivity() {
    private val viewModel: AGFeedBackViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this).apply { text = intent.getStringExtra("title") ?: getString(R.string.feedback_title); textSize = 20f }
        val content = EditText(this).apply { setHint(R.string.feedback_content_hint); setText(intent.getStringExtra("content")) }
        val contact = EditText(this).apply { setHint(R.string.feedback_contact_hint); setText(intent.getStringExtra("contact")) }
        val submit = Button(this).apply { setText(R.string.feedback_submit) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(title); addView(content); addView(contact); addView(submit)
        })
        submit.setOnClickListener {
            if (content.text.isBlank()) return@setOnClickListener ak.ToastUtils.show(R.string.feedback_content_hint)
            viewModel.submitFeedback(content.text.toString(), contact.text.toString(), intent.getStringExtra("files").orEmpty()) {
                ak.ToastUtils.show(R.string.feedback_sent)
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
