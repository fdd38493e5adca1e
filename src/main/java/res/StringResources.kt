/*
 * Maps the property names that callers use to `R.string` ids in the total module. Each value is an
 * integer resource id, not text, so a caller still has to resolve it against resources to get the
 * words. Because callers depend on the property names, renaming a resource only means changing the
 * right-hand side here. Some names differ from their resources (for example, `buyNowAlternate`
 * points to `vip_renew_now`), so check the right-hand side rather than the name.
 */
package res

import com.norbelia.total.R

/** The string resources that code outside a screen shows, by the names its callers use. */
object StringResources {
    /**
     * The camelCase names from here down to `aiNetworkError` mostly drop the resource's `vip_`
     * prefix.
     */
    val verifyRequiredMessage = R.string.verify_required_message
    val planSuffix = R.string.vip_plan_suffix
    val agreementMessage = R.string.vip_agreement_message
    val agreementTitle = R.string.vip_agreement_title
    val agreeAndPay = R.string.vip_agree_and_pay
    val loginFailed = R.string.login_failed
    val qrLoginHint = R.string.vip_qr_login_hint
    val login = R.string.login
    /**
     * These four plan strings have the same suffixes as `rbMonth1`, `rbMonth3`, `rbMonth12` and
     * `rbPermanent` in IdResources.
     */
    val vipMonth1 = R.string.vip_month_1
    val vipMonth3 = R.string.vip_month_3
    val vipMonth12 = R.string.vip_month_12
    val vipPermanent = R.string.vip_permanent
    val payTips = R.string.vip_pay_tips
    /**
     * These two hints have the same suffixes as the `rbAlipay` and `rbWechat` ids in IdResources.
     */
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
    /**
     * The four regenerate actions are separate resources, numbered one to four.
     */
    val aiRegenerateActionOne = R.string.ai_regenerate_action_one
    val aiRegenerateActionTwo = R.string.ai_regenerate_action_two
    val aiRegenerateActionThree = R.string.ai_regenerate_action_three
    val aiRegenerateActionFour = R.string.ai_regenerate_action_four
    val aiHttpError = R.string.ai_http_error
    val aiNetworkError = R.string.ai_network_error
    /**
     * From here on, the property names copy the resource names unchanged, in snake case.
     */
    val ag_please_login = R.string.ag_please_login
    val ag_purchased = R.string.ag_purchased
    val ag_current_selected_number = R.string.ag_current_selected_number
    val ag_less_than_available_inventory = R.string.ag_less_than_available_inventory
    val ag_copied = R.string.ag_copied
    val ag_please_choose_model = R.string.ag_please_choose_model
    val ag_please_add_receiver = R.string.ag_please_add_receiver
    val ag_integral_exchange = R.string.ag_integral_exchange
    val ag_account_score = R.string.ag_account_score
    val ag_exchange_count = R.string.ag_exchange_count
    /**
     * The order list's title, its all tab, its three status names and its missing-data text.
     */
    val order_list_title = R.string.order_list_title
    val order_tab_all = R.string.order_tab_all
    val order_status_wait_delivery = R.string.order_status_wait_delivery
    val order_status_wait_receipt = R.string.order_status_wait_receipt
    val order_status_finished = R.string.order_status_finished
    val order_data_missing = R.string.order_data_missing
    /**
     * These are label and value texts for an order's detail fields.
     */
    val deal_integral_label = R.string.deal_integral_label
    val order_number_label = R.string.order_number_label
    val payment_method_label = R.string.payment_method_label
    val payment_method_value = R.string.payment_method_value
    val courier_company_label = R.string.courier_company_label
    val tracking_number_label = R.string.tracking_number_label
    val created_time_label = R.string.created_time_label
    val transaction_time_label = R.string.transaction_time_label
    val delivery_time_label = R.string.delivery_time_label
    val copy_success = R.string.copy_success
    val goods_not_found = R.string.goods_not_found
    val V4 = R.string.V4
    val oneKeyLoginFailed = R.string.one_key_login_failed
}
