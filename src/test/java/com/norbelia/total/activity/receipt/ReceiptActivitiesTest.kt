/*
 * Walks one address through the receipt screens. The list opens in pick mode ("showUse") and
 * starts the add form for a result. The form validates and saves the address, and picking the
 * listed row returns the saved Receipt. Robolectric does not pass results between activities, so
 * the test feeds the form's result intent back into the list with receiveResult.
 */
package com.norbelia.total.activity.receipt

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.total.R
import com.norbelia.total.activity.signIn
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.Receipt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class ReceiptActivitiesTest {
    @Test
    fun anAddedAddressIsSavedListedAndPickedAsTheResult() {
        signIn()
        // With showUse true, the test expects a row click to finish the list with that row as its
        // result.
        val intent = Intent(ApplicationProvider.getApplicationContext(), ReceiptListActivity::class.java).putExtra("showUse", true)
        val list = Robolectric.buildActivity(ReceiptListActivity::class.java, intent).setup().get()
        // The empty-state view appears once the first load for a new user returns no addresses.
        awaitUntil { list.requireViewById<View>(R.id.tvNoReceipt).visibility == View.VISIBLE }
        list.requireViewById<View>(R.id.btnAddReceipt).performClick()
        val add = shadowOf(list).nextStartedActivityForResult

        val form = Robolectric.buildActivity(AddConsigneeActivity::class.java, add.intent).setup().get()
        // Saving with all four fields empty must be refused with a toast.
        form.requireViewById<View>(R.id.btnSave).performClick()
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast())
        listOf(R.id.etName to "Wang", R.id.etPhone to "13900000000", R.id.etArea to "North", R.id.etAddress to "Lane 2")
            .forEach { (id, text) -> form.requireViewById<EditText>(id).setText(text) }
        form.requireViewById<View>(R.id.btnSave).performClick()
        // isFinishing turns true only after the save round trip, so the result intent is set by
        // then.
        awaitUntil { form.isFinishing }
        val added = shadowOf(form).resultIntent.getSerializableExtra("data") as Receipt
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)

        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).resultIntent)
        val rows = list.requireViewById<RecyclerView>(R.id.rvReceipts)
        awaitUntil { rows.adapter!!.itemCount == 1 }
        // Manual layout gives the list a size so it binds row 0.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        // The picked result must equal the receipt the form returned, so it carries the saved id
        // and fields.
        assertEquals(added, shadowOf(list).resultIntent.getSerializableExtra("data"))
        assertEquals("Wang", added.name)
    }
}
