package com.norbelia.total.tools

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.stub.server.BackendStandIn
import com.norbelia.total.activity.AGCurrencyActivity
import com.norbelia.total.awaitUntil
import com.norbelia.total.viewmodel.AGCurrencyViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CurrencyTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun ratesFromTheBackendConvertTheTypedAmountBetweenTheChosenCurrencies() {
        BackendStandIn.startForApp()
        lateinit var model: AGCurrencyViewModel
        val scenario = ActivityScenario.launch(AGCurrencyActivity::class.java)
        scenario.onActivity {
            model = ViewModelProvider(it)[AGCurrencyViewModel::class.java]
        }
        awaitUntil { model.rates.value.rates.isNotEmpty() }
        val rates = model.rates.value
        // Base and default source are both USD at rate 1, so from USD the amount is multiplied by
        // the target rate and after swapping divided by it: at rate 7.1, 10 USD = 71.00, and 10
        // back = 1.41 USD.
        assertEquals("USD" to "USD", rates.base to model.from.value)
        assertEquals(1.0, rates.rates.getValue("USD"), 0.0)
        val toRate = rates.rates.getValue(model.to.value)

        compose.onNodeWithText("Amount").performTextReplacement("10")
        compose.onNodeWithText("10 USD = ${"%.2f".format(10 * toRate)} ${model.to.value}").assertExists()
        // Swap exchanges the two currencies, so model.from now holds the former target.
        compose.onNodeWithText("Swap").performClick()
        compose.onNodeWithText("10 ${model.from.value} = ${"%.2f".format(10 / toRate)} USD").assertExists()

        // Non-numeric text shows an error, while an empty field clears it rather than counting as
        // invalid.
        compose.onNodeWithText("Amount").performTextReplacement("ten")
        compose.onNodeWithText("Enter a number").assertExists()
        compose.onNodeWithText("Amount").performTextReplacement("")
        compose.onNodeWithText("Enter a number").assertDoesNotExist()
        // There is no @After here, so the scenario is closed by hand.
        scenario.close()
    }
}
