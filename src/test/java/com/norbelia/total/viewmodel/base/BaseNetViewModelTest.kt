/*
 * Exercises BaseNetViewModel through small subclasses that record every callback into lists and
 * flags. The requests run asynchronously, so the tests poll those recordings instead of joining
 * coroutines. The first test checks how envelope codes split between the success and error blocks
 * and which errors show a toast. The second calls parseSSEData directly on single payloads. The
 * third feeds whole responses to launchStreamRequest: a normal stream, an HTTP error and a
 * cancelled request, the last on both base classes.
 */
package com.norbelia.total.viewmodel.base

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.NetResponse
import java.io.IOException
import kotlinx.coroutines.awaitCancellation
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import retrofit2.Response

@RunWith(AndroidJUnit4::class)
class BaseNetViewModelTest {

    /**
     * Each outcome is recorded as an "ok code" or "err code message" string, so order and content
     * are compared in one list.
     */
    class Probe : BaseNetViewModel() {
        val results = mutableListOf<String>()
        val events = mutableListOf<SSEEvent>()
        var completed = false

        fun call(block: suspend () -> NetResponse) =
            launchNetRequest(block, { results += "ok ${it.code}" }, { code, msg -> results += "err $code $msg" })

        /**
         * Returns the Job so a test can cancel it; completed is expected to be set after a normal
         * end, an HTTP error and a cancellation alike.
         */
        fun stream(block: suspend () -> Response<ResponseBody>) =
            launchStreamRequest(block, { events += it }, { completed = true })
    }

    /**
     * Only checks that the Android-flavoured base also runs its completion block when cancelled.
     */
    class AndroidProbe : BaseNetAndroidViewModel(ApplicationProvider.getApplicationContext()) {
        var completed = false

        fun stream(block: suspend () -> Response<ResponseBody>) = launchStreamRequest(block, {}, { completed = true })
    }

    @Test
    fun envelopeCodesGoToSuccessMessageOrErrorBlock() {
        val probe = Probe()
        probe.call { NetResponse(20000) }
        awaitUntil { probe.results.size == 1 }
        probe.call { NetResponse(50001, "Busy") }
        awaitUntil { probe.results.size == 2 }
        // Both 50001 and 40000 reach the error block, but only 40000 puts its message in a toast,
        // as the next check shows.
        assertNull(ShadowToast.getTextOfLatestToast())
        probe.call { NetResponse(40000, "Sold out") }
        awaitUntil { probe.results.size == 3 }
        assertEquals("Sold out", ShadowToast.getTextOfLatestToast())
        // A thrown IOException reaches the error block as code -9 with the exception's message, as
        // the last expected entry shows.
        probe.call { throw IOException("offline") }
        awaitUntil { probe.results.size == 4 }

        assertEquals(listOf("ok 20000", "err 50001 Busy", "err 40000 Sold out", "err -9 offline"), probe.results)
    }

    @Test
    fun sseLinesAreParsedByEventAndJson() {
        val probe = Probe()
        assertEquals(SSEEvent.Done, probe.parseSSEData("[DONE]", null))
        assertEquals(SSEEvent.Error(40101, "Sign in again", "auth_required"),
            probe.parseSSEData("""{"code":40101,"message":"Sign in again","type":"auth_required"}""", "error"))
        // Missing fields in an error payload fall back to 50000 and "Unknown error", and the type
        // falls back to the event name.
        assertEquals(SSEEvent.Error(50000, "Unknown error", "error"), probe.parseSSEData("{}", "error"))
        // Text that is not JSON stays a Data event with json null, keeping the raw text and the
        // event name.
        val notJson = probe.parseSSEData("oops", "error") as SSEEvent.Data
        assertEquals("oops" to "error", notJson.data to notJson.event)
        assertNull(notJson.json)
        assertEquals("Hi", (probe.parseSSEData("""{"delta":"Hi"}""", null) as SSEEvent.Data).json!!.getString("delta"))
    }

    @Test
    fun streamIsReadLineByLineUntilDoneAndCompletesOnErrorAndCancel() {
        // The event line names the next data line as an error, and the blank line ends that event.
        // The id line yields no event, and the line after [DONE] is never delivered, so exactly
        // three events arrive.
        val body = "event: error\ndata: {\"code\":7,\"message\":\"No quota\",\"type\":\"quota_exceeded\"}\n\n" +
            "data: {\"delta\":\"Hi\"}\nid: 3\ndata: [DONE]\ndata: after the end\n"
        val probe = Probe()
        probe.stream { Response.success(body.toResponseBody("text/event-stream".toMediaType())) }
        awaitUntil { probe.completed }
        assertEquals(3, probe.events.size)
        assertEquals(SSEEvent.Error(7, "No quota", "quota_exceeded"), probe.events[0])
        assertEquals("Hi", (probe.events[1] as SSEEvent.Data).json!!.getString("delta"))
        assertEquals(SSEEvent.Done, probe.events[2])

        val failed = Probe()
        // A non-success response becomes one HttpError with the status and the error body text,
        // followed by completion.
        failed.stream { Response.error(500, "down".toResponseBody(null)) }
        awaitUntil { failed.completed }
        assertEquals(listOf<SSEEvent>(SSEEvent.HttpError(500, "down")), failed.events)

        val cancelled = Probe()
        val job = cancelled.stream { awaitCancellation() }
        // The pause lets the request reach awaitCancellation first, so the cancel hits a running
        // request that still completes with no events.
        Thread.sleep(100)
        job.cancel()
        awaitUntil { cancelled.completed }
        assertTrue(cancelled.events.isEmpty())

        val cancelledOnAndroid = AndroidProbe()
        val androidJob = cancelledOnAndroid.stream { awaitCancellation() }
        Thread.sleep(100)
        androidJob.cancel()
        awaitUntil { cancelledOnAndroid.completed }
    }
}
