/*
 * Draws a currency converter driven by AGCurrencyViewModel. The amount field and the two currency
 * pickers write straight into the model's amount, from and to states, and each composition reads
 * converted() and rates back. The keys of the rate map fill both picker menus. Each listed cross
 * rate is that currency's rate divided by the rate of the from currency. CurrencyChoice is a
 * dropdown bound to one MutableState.
 */
package currency

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.viewmodel.AGCurrencyViewModel
import widget.AGBack

/**
 * The converter: an amount, the two currencies (either can be changed, or swapped), the result, and
 * every rate against the currency converted from. An empty amount shows no result; one that is not a
 * number says so.
 */
@Composable
fun CurrencyPage(viewModel: AGCurrencyViewModel, activity: Activity) {
    val rates = viewModel.rates.value
    AGBack(title = stringResource(R.string.currency_title)) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The spinner shows above the form while the state reports refreshing; the form stays
            // in place and usable.
            if (viewModel.state.value.isRefreshing) CircularProgressIndicator()
            OutlinedTextField(
                value = viewModel.amount.value,
                onValueChange = { viewModel.amount.value = it },
                label = { Text(stringResource(R.string.currency_amount)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both pickers offer exactly the keys of the loaded rate map, so an empty map
                // gives empty menus.
                CurrencyChoice(viewModel.from, rates.rates.keys)
                TextButton(onClick = { viewModel.swap() }) { Text(stringResource(R.string.currency_swap)) }
                CurrencyChoice(viewModel.to, rates.rates.keys)
            }
            // converted() runs on every composition; the when below decides whether a null from it
            // means "nothing to show" or "invalid amount".
            val result = viewModel.converted()
            when {
                // Blank input or no rates yet shows nothing, so a null result counts as an invalid
                // amount only when there is text and rates exist; e.g. "abc" with rates loaded
                // shows the error, "" shows nothing.
                viewModel.amount.value.isBlank() || rates.rates.isEmpty() -> Unit
                result == null -> Text(stringResource(R.string.currency_invalid_amount), color = MaterialTheme.colorScheme.error)
                else -> Text(
                    "${viewModel.amount.value.trim()} ${viewModel.from.value} = ${"%.2f".format(result)} ${viewModel.to.value}",
                    style = MaterialTheme.typography.headlineSmall
                )
            }
            // Rates are divided by one another, so from→code is rates[code] / rates[from]; e.g.
            // USD 1.0, EUR 0.9, CNY 7.2 with from CNY shows EUR as 0.9 / 7.2 = 0.1250. If from is
            // not a key, base is null and no list is drawn.
            val base = rates.rates[viewModel.from.value]
            if (base != null) LazyColumn {
                // The from currency itself is left out, since its ratio would always be 1.
                items(rates.rates.entries.filter { it.key != viewModel.from.value }.toList()) { (code, rate) ->
                    Text("1 ${viewModel.from.value} = ${"%.4f".format(rate / base)} $code", Modifier.padding(vertical = 4.dp))
                }
            }
        }
    }
}

@Composable
private fun CurrencyChoice(selected: MutableState<String>, codes: Collection<String>) {
    // Open state belongs to each picker and is remembered across recompositions.
    var open by remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { open = true }) { Text(selected.value) }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // Choosing a code writes the shared state directly and closes the menu; no model
            // method is called.
            codes.forEach { code ->
                DropdownMenuItem(text = { Text(code) }, onClick = {
                    selected.value = code
                    open = false
                })
            }
        }
    }
}
