/*
 * Binds activity_integral_system: the top bar, the back button and seven entry cards, each found
 * with requireViewById when inflate builds the binding through the private constructor.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.norbelia.total.R

/** View binding of res/layout/activity_integral_system.xml (written by hand: no binding generator runs). */
class ActivityIntegralSystemBinding private constructor(private val rootView: View) : ViewBinding {
    val topBar: View = rootView.requireViewById(R.id.topBar)
    val ivBack: View = rootView.requireViewById(R.id.ivBack)
    /**
     * A card id missing from the layout throws during construction, before any click listener can
     * be set.
     */
    val cvAiGift: View = rootView.requireViewById(R.id.cvAiGift)
    val cvAiShippingAddress: View = rootView.requireViewById(R.id.cvAiShippingAddress)
    val cvAiOrderList: View = rootView.requireViewById(R.id.cvAiOrderList)
    val cvAiIntegralDetail: View = rootView.requireViewById(R.id.cvAiIntegralDetail)
    val cvAiIntegral: View = rootView.requireViewById(R.id.cvAiIntegral)
    val cvAiExchangeVip: View = rootView.requireViewById(R.id.cvAiExchangeVip)
    val cvAiContact: View = rootView.requireViewById(R.id.cvAiContact)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The only way to build this binding; the root comes back without a parent.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivityIntegralSystemBinding(inflater.inflate(R.layout.activity_integral_system, null, false))
    }
}
