/*
 * A DialogFragment that lists CountryCode.all as "name  +code" rows and passes the tapped country
 * to an OnCountryPickListener.
 */
package countrypicker

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.norbelia.total.R
import com.norbelia.total.country.CountryCode

fun interface OnCountryPickListener {
    fun onPick(country: CountryCode)
}

/** A list of the loaded countries (CountryCode.load); tapping one hands it to the listener. */
class CountryPickerDialog : DialogFragment() {
    /**
     * The listener is held only in this field, not in the fragment's arguments; the ?. call skips
     * the pick while it is null.
     */
    var listener: OnCountryPickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The list is taken once, so the index `which` from setItems maps back to the same
        // CountryCode that was shown.
        val countries = CountryCode.all.toList()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.country_picker_title)
            .setItems(countries.map { "${it.name}  +${it.code}" }.toTypedArray()) { _, which ->
                listener?.onPick(countries[which])
            }
            .create()
    }

    companion object {
        fun newInstance(listener: OnCountryPickListener) = CountryPickerDialog().apply { this.listener = listener }
    }
}
