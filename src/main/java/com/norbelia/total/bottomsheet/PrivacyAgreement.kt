package com.norbelia.total.bottomsheet

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.norbelia.total.R
import ui.textColor

/** The box to tick before logging in: agreeing to the user agreement and the privacy policy. */
@Composable
fun PrivacyAgreement(accepted: MutableState<Boolean>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = accepted.value, onCheckedChange = { accepted.value = it })
        Text(stringResource(R.string.privacy_agreement), color = textColor)
    }
}
