/*
 * Lets the user switch ads on or off from a settings screen. The switch starts from the stored
 * "ad_shield" flag, inverted, because checked means ads are shown. Each change is passed to
 * AdShieldSettings. The local adShield variable mirrors the current state so that a tap on the row
 * knows which way to toggle.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseActivity
import adshield.AdShieldSettings
import com.norbelia.total.R
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.databinding.ActivityAgadsettingBinding
import com.norbelia.total.utils.StatusBarHelper
import com.kongzue.dialogx.dialogs.MessageDialog
import com.tencent.mmkv.MMKV
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AGADSettingActivity : AGBaseActivity() {
    private val tag = "AGADSettingActivity"
    private lateinit var binding: ActivityAgadsettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAgadsettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        StatusBarHelper.setupToolbar(
            this,
            R.string.ad_setting,
            binding.agToolbar
        )

        // The switch shows whether ads are on, so it is the inverse of the stored shield flag
        var adShield = MMKV.defaultMMKV().decodeBool("ad_shield", false)
        binding.adShieldSwitch.isChecked = !adShield

        // Setting isChecked in code also fires this listener when the state changes, so the row
        // handler's switch updates pass through here as well and keep adShield in step.
        binding.adShieldSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            adShield = !isChecked
            AdShieldSettings.setAdShield(!isChecked)
        }

        binding.adShieldRow.setOnClickListener {
            // Turning ads off waits for the user to confirm in a dialog. The else branch turns
            // them back on at once, with no prompt.
            if (!adShield) {
                MessageDialog.show(
                    getString(R.string.close_ad_title),
                    getString(R.string.close_ad_content),
                    getString(R.string.confirm),
                    getString(R.string.cancel)
                ).setOkButton { baseDialog, v ->
                    binding.adShieldSwitch.isChecked = false
                    AdShieldSettings.setAdShield(true)
                    adShield = true

                    false
                }

            } else {
                binding.adShieldSwitch.isChecked = true
                AdShieldSettings.setAdShield(false)
                adShield = false
            }
        }

    }

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.JustStatusBar
    }

}
