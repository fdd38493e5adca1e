package com.norbelia.total.tools

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.total.activity.AGAiChatActivity
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.awaitUntil
import com.norbelia.total.bean.TokenManager
import com.norbelia.total.viewmodel.AGAiViewModel
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class AiChatTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Reassigned by each open; close runs only once after the test, so a test that opens twice
     * must close the first scenario itself.
     */
    private lateinit var scenario: ActivityScenario<AGAiChatActivity>

    /** Opens the chat signed in as a user with these points (or signed out), returns its view model. */
    private fun open(points: Long?, token: String? = null): AGAiViewModel {
        BackendStandIn.startForApp()
        if (points != null) {
            // A random phone keeps seeded users apart when no token is passed in.
            val seeded = token ?: BackendStandIn.seedUser("1380000${(1000..9999).random()}")
            BackendStandIn.user(seeded)?.set("points", points)
            TokenManager.setToken(seeded)
        }
        lateinit var model: AGAiViewModel
        scenario = ActivityScenario.launch(AGAiChatActivity::class.java)
        // Taken from the activity's own store, so the test and the screen share one view model
        // instance.
        scenario.onActivity { model = ViewModelProvider(it)[AGAiViewModel::class.java] }
        // The models list fills on the initial load, so sends start only after it.
        awaitUntil { model.models.value.isNotEmpty() }
        return model
    }

    @After
    fun close() = scenario.close()

    /**
     * The reply is the last message, which grows while parts stream in.
     */
    private fun reply(model: AGAiViewModel) = model.messages.last().content

    @Test
    fun aMessageSentGetsItsReplyStreamedAndCostsPointsAndStopEndsAReply() {
        val token = BackendStandIn.seedUser("13800002222")
        val model = open(points = 100, token = token)
        awaitUntil { model.currentIntegral.value == 100L }
        compose.onNodeWithText("Points: 100").assertExists()
        compose.onNodeWithText("Type a message").performTextInput("hello streaming world")
        compose.onNodeWithText("Send").performClick()
        awaitUntil { reply(model).isNotEmpty() }
        // Mid-stream the backend still holds 100 points, so the charge is made only when the reply
        // completes.
        assertTrue("streamed in parts", model.isChatting.value && BackendStandIn.user(token)!!["points"] == 100L)
        awaitUntil { !model.isChatting.value }
        val answer = reply(model)
        assertTrue(answer, answer.startsWith("[DeepSeek-V3] You wrote 3 words (21 characters).") && "\"dlrow gnimaerts olleh\"" in answer)
        // The expected charge is one point plus one per 40 characters of the reply; a 95-character
        // answer costs 1 + 2 = 3.
        val cost = 1 + answer.length / 40
        assertEquals(100L - cost, model.currentIntegral.value)
        assertEquals(100L - cost, BackendStandIn.user(token)!!["points"])
        // The conversation is persisted in default MMKV under "ai_chat_messages".
        assertTrue(MMKV.defaultMMKV().decodeString("ai_chat_messages")!!.contains("dlrow gnimaerts olleh"))

        compose.onNodeWithText("Type a message").performTextInput("stop here please")
        compose.onNodeWithText("Send").performClick()
        awaitUntil { reply(model).isNotEmpty() }
        compose.onNodeWithText("Stop").performClick()
        // Taken right after Stop; the sleep lets any late part arrive, yet the reply must stay the
        // same, lack the closing quote and period of a full answer, and cost no points.
        val partial = reply(model)
        Thread.sleep(300)
        compose.waitForIdle()
        assertFalse(model.isChatting.value)
        assertEquals(partial, reply(model))
        assertFalse(partial, partial.endsWith("\"."))
        assertEquals(100L - cost, model.currentIntegral.value)
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun onANarrowScreenTheTitleShowsAndTheListFollowsTheNewestReplyToItsActions() {
        val model = open(points = 1000)
        val title = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list with the title's layout, whose line count
        // shows whether it wrapped.
        compose.onNodeWithText("AI chat").assertIsDisplayed().fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(title)
        assertEquals("the whole title on one line", 1, title.single().lineCount)
        // A 40-word prompt gives a long reply; "Answer again" must already be visible while
        // "Explain it more simply" is reached by scrolling.
        compose.onNodeWithText("Type a message").performTextInput(List(40) { "word$it" }.joinToString(" "))
        compose.onNodeWithText("Send").performClick()
        awaitUntil { reply(model).isNotEmpty() }
        awaitUntil { !model.isChatting.value }
        compose.onNodeWithText("Answer again").assertIsDisplayed()
        compose.onNodeWithText("Explain it more simply").performScrollTo().assertIsDisplayed()
    }

    @Test
    fun signedOutSendOpensLoginAndItsResultLoadsThePoints() {
        val model = open(points = null)
        compose.onNodeWithText("Send").performClick()
        // The login result is answered by hand: a user with 7 points is seeded and its token set
        // before RESULT_OK, so the screen's reload finds 7.
        scenario.onActivity { activity ->
            val login = shadowOf(activity).nextStartedActivityForResult
            assertEquals(AGLoginActivity::class.java.name, login.intent.component!!.className)
            TokenManager.setToken(BackendStandIn.seedUser("13900001111").also { BackendStandIn.user(it)!!["points"] = 7L })
            shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, Intent())
        }
        awaitUntil { model.currentIntegral.value == 7L }
        assertTrue(model.isLogin.value)
    }

    @Test
    fun theBackendsAuthAndQuotaRefusalsAreShownAsTheReply() {
        val model = open(points = 0)
        model.sendMessage("a question")
        awaitUntil { !model.isChatting.value }
        assertTrue(reply(model), reply(model).startsWith("Not enough points"))
        TokenManager.setToken("stale-token")
        model.sendMessage("another")
        awaitUntil { !model.isChatting.value }
        assertEquals("Please log in to chat", reply(model))
    }

    @Test
    fun clearKeepsRoleAndGreetingRegenerateReplacesItsActionAndTheModelIsKept() {
        val model = open(points = 1000)
        val greeting = model.messages.toList()
        // The initial list is a system message followed by the assistant greeting.
        assertEquals(listOf("system", "assistant"), greeting.map { it.role })
        model.selectModel(model.models.value[1])
        model.sendMessage("one two")
        awaitUntil { !model.isChatting.value }
        // The reply is tagged with the second model's name, showing the selection reached the
        // request.
        assertTrue(reply(model).startsWith("[Qwen2.5-7B-Instruct]"))

        // Regenerating the reply at index 3 twice leaves one suffix on the user message and four
        // messages in all, so a second regenerate replaces the first one's action and reply rather
        // than adding to them.
        model.regenerateMessage(3, 2)
        awaitUntil { !model.isChatting.value && reply(model).isNotEmpty() }
        model.regenerateMessage(3, 3)
        awaitUntil { !model.isChatting.value && reply(model).isNotEmpty() }
        assertEquals("one two\n(Make it longer)", model.messages[2].content)
        assertEquals(4, model.messages.size)

        // Clearing restores the greeting; once the system message is edited, clearing leaves only
        // that edited message.
        model.clearChat()
        assertEquals(greeting, model.messages.toList())
        model.updateMessage(0, "You answer in rhymes.")
        model.clearChat()
        assertEquals(listOf("You answer in rhymes."), model.messages.map { it.content })

        scenario.close()
        // A fresh activity keeps the selected model and the saved messages.
        val reopened = open(points = 1000)
        assertEquals(model.models.value[1], reopened.selectedModel.value)
        assertEquals(listOf("You answer in rhymes."), reopened.messages.map { it.content })
    }
}
