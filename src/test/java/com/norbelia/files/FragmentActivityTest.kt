/*
 * Checks that launching FragmentActivity places a CallerFragment in its container, whose view is a
 * TextView naming the package that opened it.
 */
package com.norbelia.files

import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class FragmentActivityTest {
    @Test
    fun showsTheCallerFragmentInItsContainer() {
        // setup runs create, start and resume, so the fragment is committed before the lookup.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(fragment is CallerFragment)
        assertEquals("Opened by com.norbelia.files", (fragment!!.requireView() as TextView).text.toString())
    }
}
