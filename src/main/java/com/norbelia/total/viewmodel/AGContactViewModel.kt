/*
 * Loads the contact details for a package name into Compose state, which stays null until a
 * request succeeds.
 */
package com.norbelia.total.viewmodel

import androidx.compose.runtime.mutableStateOf
import com.norbelia.total.bean.ContactInfo
import com.norbelia.total.interfacee.net.AGContactApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

/** The customer-service contact details of the app; null until loaded. */
class AGContactViewModel @Inject constructor(private val api: AGContactApi) : BaseNetViewModel() {
    val contact = mutableStateOf<ContactInfo?>(null)

    fun loadContact(packageName: String) {
        // No error block is passed, so a failed request leaves contact at its previous value.
        launchNetRequest(requestBlock = { api.contact(packageName) }, successBlock = { contact.value = it.data })
    }
}
