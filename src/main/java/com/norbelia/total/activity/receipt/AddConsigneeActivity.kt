/*
 * Takes a new delivery address from four text fields and saves it through the receipt view model.
 * The button checks that every field is filled, then shows the loading dialog. On success it hands
 * the saved address back to the caller and closes; on failure it toasts the error and stays open.
 */
package com.norbelia.total.activity.receipt

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import ak.ToastUtils
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.utils.StatusBarHelper
import com.norbelia.total.viewmodel.AGReceiptViewModel

/** Adds a delivery address; returns RESULT_OK with the saved Receipt as "data". */
class AddConsigneeActivity : AGBaseActivity() {
    private val viewModel: AGReceiptViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_consignee)
        StatusBarHelper.setupToolbar(this, R.string.add_consignee_title, requireViewById(R.id.tbAID))
        requireViewById<View>(R.id.btnSave).setOnClickListener {
            // The fields are read in name, phone, area, address order, and the destructuring
            // relies on that order.
            val (name, phone, area, address) = listOf(R.id.etName, R.id.etPhone, R.id.etArea, R.id.etAddress)
                .map { requireViewById<EditText>(it).text.toString().trim() }
            if (listOf(name, phone, area, address).any { it.isEmpty() }) {
                ToastUtils.show(R.string.add_consignee_incomplete)
                return@setOnClickListener
            }
            showLoading()
            viewModel.receiptAdd(name, phone, area, address, {
                dismissLoading()
                // ReceiptListActivity reloads its list when it gets this RESULT_OK.
                setResult(RESULT_OK, Intent().putExtra("data", it))
                finish()
            }, {
                dismissLoading()
                ToastUtils.show(it)
            })
        }
    }
}
