/*
 * Collects a free-text gift suggestion and sends it through the goods view model, with the base
 * class's loading dialog up while the request runs. A blank entry is stopped before sending.
 * Success closes the screen, and failure keeps it open with the error toasted.
 */
package com.norbelia.total.activity.goods

import android.os.Bundle
import android.widget.EditText
import androidx.activity.viewModels
import ak.ToastUtils
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.utils.StatusBarHelper
import com.norbelia.total.viewmodel.AGGoodsViewModel

/** Sends the signed-in user's suggestion of a gift for the points shop. */
class NewGiftSuggestActivity : AGBaseActivity() {
    private val viewModel: AGGoodsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_gift_suggest)
        StatusBarHelper.setupToolbar(this, R.string.gift_suggest_title, requireViewById(R.id.tbAID))
        val content = requireViewById<EditText>(R.id.etSuggest)
        requireViewById<android.view.View>(R.id.btnSend).setOnClickListener {
            // The text is trimmed, so input of only spaces counts as empty and is never sent.
            val text = content.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtils.show(R.string.gift_suggest_empty)
                return@setOnClickListener
            }
            showLoading()
            viewModel.suggest(text, {
                dismissLoading()
                ToastUtils.show(R.string.gift_suggest_sent)
                finish()
            }, {
                dismissLoading()
                ToastUtils.show(it)
            })
        }
    }
}
