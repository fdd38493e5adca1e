package aichat

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.activity.AGLoginActivity
import com.norbelia.total.bean.AGAiChatParams
import com.norbelia.total.viewmodel.AGAiViewModel
import theme.AGTheme
import widget.AGBack

/**
 * The AI chat: model, points (or a login button), parameters and clear under the bar; the messages,
 * the role (system prompt) editable, the last reply with its regenerate actions; the input, which
 * sends (after login) or stops the reply that is streaming.
 */
@Composable
fun AIChatContent(viewModel: AGAiViewModel) {
    val context = LocalContext.current
    val isLogin by viewModel.isLogin.collectAsState()
    val isChatting by viewModel.isChatting.collectAsState()
    val integral by viewModel.currentIntegral.collectAsState()
    var input by remember { mutableStateOf("") }
    var editing by remember { mutableStateOf<Int?>(null) }
    var showParams by remember { mutableStateOf(false) }
    val login = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) viewModel.loginSuccess()
    }
    AGTheme {
        AGBack(title = stringResource(R.string.ai_title)) {
            Column(Modifier.fillMaxSize()) {
                Row(Modifier.horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
                    ModelChoice(viewModel)
                    if (isLogin) Text(stringResource(R.string.ai_points, integral), Modifier.padding(horizontal = 8.dp))
                    else TextButton(onClick = { login.launch(Intent(context, AGLoginActivity::class.java)) }) { Text(stringResource(R.string.ai_login)) }
                    TextButton(onClick = { showParams = true }) { Text(stringResource(R.string.ai_params)) }
                    TextButton(onClick = { viewModel.clearChat() }, enabled = !isChatting) { Text(stringResource(R.string.ai_clear)) }
                }
                val listState = rememberLazyListState()
                // Follows the newest message, also while a reply streams into it.
                LaunchedEffect(viewModel.messages.size, viewModel.messages.lastOrNull()?.content) {
                    listState.scrollToItem(viewModel.messages.size)
                }
                LazyColumn(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 12.dp), listState) {
                    itemsIndexed(viewModel.messages) { index, message ->
                        val mine = message.role == "user"
                        Column(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalAlignment = if (mine) Alignment.End else Alignment.Start) {
                            if (message.role == "system") Text(stringResource(R.string.ai_system_role), style = MaterialTheme.typography.labelMedium)
                            Box(Modifier.background(if (mine) Color(0xFFD6E4FF) else Color(0xFFF0F0F0), RoundedCornerShape(8.dp)).padding(10.dp)) {
                                Text(message.content)
                            }
                            val last = index == viewModel.messages.lastIndex
                            if (message.role == "system") TextButton(onClick = { editing = index }) { Text(stringResource(R.string.ai_edit)) }
                            if (mine && index == viewModel.messages.lastIndex - 1) {
                                TextButton(onClick = { input = viewModel.stopAndEditChat() }) { Text(stringResource(R.string.ai_edit)) }
                            }
                            if (last && !isChatting && index > 0 && message.role == "assistant" && viewModel.messages[index - 1].role == "user") {
                                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                    listOf(R.string.ai_regenerate_action_one, R.string.ai_regenerate_action_two,
                                        R.string.ai_regenerate_action_three, R.string.ai_regenerate_action_four)
                                        .forEachIndexed { i, action ->
                                            TextButton(onClick = { viewModel.regenerateMessage(index, i + 1) }) {
                                                Text(stringResource(action).trim().removeSurrounding("(", ")"))
                                            }
                                        }
                                }
                            }
                        }
                    }
                    item { Spacer(Modifier.height(1.dp)) } // the end of the list, where the newest message ends
                }
                Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(value = input, onValueChange = { input = it }, modifier = Modifier.weight(1f),
                        placeholder = { Text(stringResource(R.string.ai_input_hint)) })
                    if (isChatting) Button(onClick = { viewModel.stopChat() }) { Text(stringResource(R.string.ai_stop)) }
                    else Button(onClick = {
                        if (!isLogin) login.launch(Intent(context, AGLoginActivity::class.java))
                        else if (input.isNotBlank()) {
                            viewModel.sendMessage(input)
                            input = ""
                        }
                    }) { Text(stringResource(R.string.ai_send)) }
                }
            }
        }
        editing?.let { index ->
            var text by remember(index) { mutableStateOf(viewModel.messages[index].content) }
            AlertDialog(onDismissRequest = { editing = null },
                title = { Text(stringResource(R.string.ai_system_role)) },
                text = { OutlinedTextField(value = text, onValueChange = { text = it }) },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.updateMessage(index, text)
                        editing = null
                    }) { Text(stringResource(R.string.ai_save)) }
                })
        }
        if (showParams) ParamsDialog(viewModel) { showParams = false }
    }
}

@Composable
private fun ModelChoice(viewModel: AGAiViewModel) {
    val models by viewModel.models.collectAsState()
    val selected by viewModel.selectedModel.collectAsState()
    var open by remember { mutableStateOf(false) }
    Box(Modifier.padding(horizontal = 12.dp)) {
        TextButton(onClick = { open = true }) {
            Text(stringResource(R.string.ai_model) + ": " + (models.firstOrNull { it.id == selected.id }?.name ?: selected.id))
        }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            models.forEach { model ->
                DropdownMenuItem(text = { Text(model.name.ifEmpty { model.id }) }, onClick = {
                    viewModel.selectModel(model)
                    open = false
                })
            }
        }
    }
}

/** The chat parameters, each typed as a number; a value that is not a number keeps the old one. */
@Composable
private fun ParamsDialog(viewModel: AGAiViewModel, onDismiss: () -> Unit) {
    val params by viewModel.chatParams.collectAsState()
    val fields = remember(params) {
        listOf(params.maxTokens, params.temperature, params.topP, params.topK, params.frequencyPenalty)
            .map { mutableStateOf(it.toString()) }
    }
    val labels = listOf(R.string.ai_max_tokens, R.string.ai_temperature, R.string.ai_top_p, R.string.ai_top_k, R.string.ai_frequency_penalty)
    AlertDialog(onDismissRequest = onDismiss, title = { Text(stringResource(R.string.ai_params)) },
        text = {
            Column {
                fields.forEachIndexed { i, field ->
                    OutlinedTextField(value = field.value, onValueChange = { field.value = it }, label = { Text(stringResource(labels[i])) })
                }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                viewModel.updateChatParams(AGAiChatParams(
                    fields[0].value.toIntOrNull() ?: params.maxTokens,
                    fields[1].value.toFloatOrNull() ?: params.temperature,
                    fields[2].value.toFloatOrNull() ?: params.topP,
                    fields[3].value.toIntOrNull() ?: params.topK,
                    fields[4].value.toFloatOrNull() ?: params.frequencyPenalty
                ))
                onDismiss()
            }) { Text(stringResource(R.string.ai_save)) }
        },
        dismissButton = {
            TextButton(onClick = {
                viewModel.resetChatParams()
                onDismiss()
            }) { Text(stringResource(R.string.ai_params_reset)) }
        })
}
