/*
 * Checks AGBaseBindingActivity through a minimal subclass: its binding root becomes the content
 * view, it is registered on EventBus while alive and unregistered after destroy, and showLoading
 * and dismissLoading toggle a dialog.
 */
package com.norbelia.total.activity.base

import android.view.ViewGroup
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewbinding.ViewBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class AGBaseActivityTest {

    /**
     * A binding whose root is a single TextView, which is enough to find it inside the content
     * frame.
     */
    class LabelBinding(private val label: TextView) : ViewBinding {
        override fun getRoot() = label
    }

    /**
     * received collects every String event the screen gets, which shows whether it is registered.
     */
    class LabelScreen : AGBaseBindingActivity<LabelBinding>({ LabelBinding(TextView(it.context).apply { text = "bound" }) }) {
        val received = mutableListOf<String>()

        @Subscribe
        fun onMessage(message: String) {
            received += message
        }

        // Exposes getBinding to the test.
        fun binding() = getBinding()
    }

    @Test
    fun bindingScreenShowsItsBindingSubscribesWhileAliveAndShowsLoading() {
        val controller = Robolectric.buildActivity(LabelScreen::class.java).setup()
        val screen = controller.get()
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        // The binding root must be the first child of android.R.id.content.
        assertSame(screen.binding().root, content!!.getChildAt(0))

        // Delivery is synchronous here, so the list can be checked straight after posting.
        EventBus.getDefault().post("hello")
        assertEquals(listOf("hello"), screen.received)

        screen.showLoading()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        screen.dismissLoading()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Destroying the screen must unregister it from EventBus.
        controller.destroy()
        assertFalse(EventBus.getDefault().isRegistered(screen))
    }
}
