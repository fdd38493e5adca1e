package res

import com.norbelia.total.R

/** The string resources that code outside a screen shows, by the names its callers use. */
object StringResources {
    val verifyRequiredMessage = R.string.verify_required_message
    val planSuffix = R.string.vip_plan_suffix
    val agreementMessage = R.string.vip_agreement_message
    val agreementTitle = R.string.vip_agreement_title
    val agreeAndPay = R.string.vip_agree_and_pay
    val loginFailed = R.string.login_failed
    val qrLoginHint = R.string.vip_qr_login_hint
    val login = R.string.login
    val vipMonth1 = R.string.vip_month_1
    val vipMonth3 = R.string.vip_month_3
    val vipMonth12 = R.string.vip_month_12
    val vipPermanent = R.string.vip_permanent
    val payTips = R.string.vip_pay_tips
    val qrHintAlipay = R.string.vip_qr_hint_alipay
    val qrHintWechat = R.string.vip_qr_hint_wechat
    val defaultNickname = R.string.default_nickname
    val titleVip = R.string.vip_title_vip
    val titleNotVip = R.string.vip_title_not_vip
    val clickToLogin = R.string.vip_click_to_login
    val buyNowAlternate = R.string.vip_renew_now
    val buyNow = R.string.vip_buy_now
    val saveQrCode = R.string.vip_save_qr_code
    val orderDescription = R.string.vip_order_description
    val aiSystemPrompt = R.string.ai_system_prompt
    val aiGreeting = R.string.ai_greeting
    val aiRegenerateActionOne = R.string.ai_regenerate_action_one
    val aiRegenerateActionTwo = R.string.ai_regenerate_action_two
    val aiRegenerateActionThree = R.string.ai_regenerate_action_three
    val aiRegenerateActionFour = R.string.ai_regenerate_action_four
    val aiHttpError = R.string.ai_http_error
    val aiNetworkError = R.string.ai_network_error
}
