/*
 * Lets the user switch youth mode, a boolean kept in MMKV under "youth_mode". Every click flips
 * the stored value, and show() then rereads it to set the state text and the button label.
 */
package com.norbelia.total.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.tencent.mmkv.MMKV

/** Youth mode: shows and switches the "youth_mode" flag (on, the VIP screen sells nothing). */
class YouthModActivity : AGBaseActivity() {
    private val mmkv get() = MMKV.defaultMMKV()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youth_mod)
        findViewById<Button>(R.id.btnYouthSwitch)!!.setOnClickListener {
            // decodeBool gives false for a key that was never written, so the first click turns
            // the mode on.
            mmkv.encode("youth_mode", !mmkv.decodeBool("youth_mode"))
            show()
        }
        show()
    }

    private fun show() {
        val on = mmkv.decodeBool("youth_mode")
        findViewById<TextView>(R.id.tvYouthState)!!.setText(if (on) R.string.youth_mode_on else R.string.youth_mode_off)
        findViewById<Button>(R.id.btnYouthSwitch)!!.setText(if (on) R.string.youth_mode_turn_off else R.string.youth_mode_turn_on)
    }
}
