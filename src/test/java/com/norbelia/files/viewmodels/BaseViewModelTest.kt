/*
 * Checks three things about BaseViewModel.launch: it reports a thrown exception through
 * errorLiveData as the same object, and it posts nothing for a coroutine cancellation. The job
 * still ends completed rather than cancelled, so the failure is caught inside the coroutine.
 */
package com.norbelia.files.viewmodels

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.CancellationException
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class BaseViewModelTest {

    @Test
    fun launchPostsAnExceptionButNotACancellation() {
        val viewModel = BaseViewModel(ApplicationProvider.getApplicationContext<Application>())
        val errors = viewModel.errorLiveData

        viewModel.launch { throw CancellationException("cleared") }
        // Idling the main looper lets the launched work, and any value it posts, run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(errors.value)

        val failure = IllegalStateException("disk full")
        val job = viewModel.launch { throw failure }
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(failure, errors.value)
        assert(job.isCompleted && !job.isCancelled)
    }
}
