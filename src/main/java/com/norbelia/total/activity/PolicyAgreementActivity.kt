package com.norbelia.total.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.tencent.mmkv.MMKV
import xa.LoginState

/**
 * The privacy policy, shown until it is agreed: agreeing stores the agreement and opens the main
 * activity named by the "main_activity_name" extra; disagreeing leaves the app.
 */
class PolicyAgreementActivity : AGBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy_agreement)
        findViewById<Button>(R.id.btnAgree).setOnClickListener {
            MMKV.defaultMMKV().encode(LoginState.POLICY_AGREED_KEY, true)
            startActivity(Intent(this, Class.forName(intent.getStringExtra("main_activity_name")!!)))
            finish()
        }
        findViewById<Button>(R.id.btnDisagree).setOnClickListener { finishAffinity() }
    }
}
