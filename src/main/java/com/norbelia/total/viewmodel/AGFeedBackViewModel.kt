/*
 * Holds the feedback list as Compose state: refreshFeedbackList fills it, and deleteFeedback trims
 * it locally, so a delete updates the screen without fetching the list again.
 */
package com.norbelia.total.viewmodel

import androidx.compose.runtime.mutableStateOf
import com.norbelia.total.bean.Feedback
import com.norbelia.total.interfacee.net.AGFeedBackApi
import com.norbelia.total.viewmodel.base.BaseNetViewModel
import javax.inject.Inject

/** The signed-in user's feedback (sent through FeedBackActivity): the list, deleting one. */
class AGFeedBackViewModel @Inject constructor(private val api: AGFeedBackApi) : BaseNetViewModel() {
    val feedbackList = mutableStateOf<List<Feedback>>(emptyList())

    fun refreshFeedbackList() {
        // Replaces the whole list with the server's list; it stays empty until the first success.
        launchNetRequest(requestBlock = { api.feedbackList() }, successBlock = { feedbackList.value = it.data })
    }

    fun deleteFeedback(id: Long, onDone: () -> Unit) {
        // On success the entry with this id is filtered out of the current list and onDone runs;
        // on failure neither happens, so the list is unchanged.
        launchNetRequest(requestBlock = { api.deleteFeedback(id) }, successBlock = {
            feedbackList.value = feedbackList.value.filter { it.id != id }
            onDone()
        })
    }
}
