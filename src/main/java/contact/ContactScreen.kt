/*
 * Shows the customer-service details once the view model has them. A LaunchedEffect asks the model
 * to load the contact for the given package name, and every composition reads model.contact, so
 * the loading indicator stays until that value is set. The back and contact buttons only call the
 * callbacks the caller passes.
 */
package contact

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norbelia.total.R
import com.norbelia.total.viewmodel.AGContactViewModel
import loading.LoadingIndicator
import theme.AGTheme

/** The app's customer-service details from the backend, and a button to write to it. */
@Composable
fun ContactScreen(onBack: () -> Unit, onContact: () -> Unit, model: AGContactViewModel, packageName: String) {
    // Keyed on packageName, so the load runs on first composition and again only when the package
    // name changes, not on every recomposition.
    LaunchedEffect(packageName) { model.loadContact(packageName) }
    AGTheme {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                Text(stringResource(R.string.contact_title), style = MaterialTheme.typography.titleLarge)
            }
            // Returning from the Column lambda keeps the header row and draws only the loading
            // indicator below it while contact is null.
            val contact = model.contact.value ?: return@Column LoadingIndicator()
            Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.contact_phone, contact.phone))
                Text(stringResource(R.string.contact_email, contact.email))
                Text(stringResource(R.string.contact_wechat, contact.wechat))
                Text(stringResource(R.string.contact_work_time, contact.work_time))
                Button(onClick = onContact, modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) {
                    Text(stringResource(R.string.contact_us))
                }
            }
        }
    }
}
