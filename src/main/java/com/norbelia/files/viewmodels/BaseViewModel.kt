/*
 * Base ViewModel that runs coroutines on the main thread in its own scope and reports Exceptions
 * from them through errorLiveData. Coroutines started through launch catch Exceptions and pass
 * them to postError. Any other throwable goes to a handler that only prints it. The scope's job is
 * cancelled in onCleared, which also stops any work still running.
 */
package com.norbelia.files.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
        /**
         * A SupervisorJob keeps one failing child from cancelling its siblings or the scope
         * itself.
         */
        private val job = SupervisorJob()
        private val exceptionHandler = CoroutineErrorHandler()
        private val scope = CoroutineScope(Dispatchers.Main + job + exceptionHandler)
        val errorLiveData = MutableLiveData<Exception>()

        private class CoroutineErrorHandler(key: CoroutineExceptionHandler.Key = CoroutineExceptionHandler) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
            // Reached only by throwables that launch's catch lets through, such as Errors;
            // printing them keeps them from reaching the thread's default handler.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
            }
        }

        override fun onCleared() {
            super.onCleared()
            // Cancels every coroutine started through launch, and each one then ends with a
            // CancellationException that postError leaves out of errorLiveData.
            job.cancel()
        }

        fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch {
            try {
                block()
            } catch (exception: Exception) {
                postError(exception)
            }
        }

        private fun postError(exception: Exception) {
            exception.printStackTrace()
            if (exception !is CancellationException) {
                // Setting value directly is allowed here because the scope runs on
                // Dispatchers.Main.
                errorLiveData.value = exception
            }
        }
    }
