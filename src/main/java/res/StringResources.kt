package res

import com.norbelia.total.R

/** The string resources that code outside a screen shows, by the names its callers use. */
object StringResources {
    val verifyRequiredMessage = R.string.verify_required_message
    val aiSystemPrompt = R.string.ai_system_prompt
    val aiGreeting = R.string.ai_greeting
    val aiRegenerateActionOne = R.string.ai_regenerate_action_one
    val aiRegenerateActionTwo = R.string.ai_regenerate_action_two
    val aiRegenerateActionThree = R.string.ai_regenerate_action_three
    val aiRegenerateActionFour = R.string.ai_regenerate_action_four
    val aiHttpError = R.string.ai_http_error
    val aiNetworkError = R.string.ai_network_error
}
