/*
 * Shows a full-screen splash that fades, scales and slides the logo and the app name into place,
 * then moves on to either the main activity or the policy agreement screen. The target class is
 * read by name from the "main_activity_name" extra in onCreate and kept in mMainActivity. When the
 * combined animation ends or is cancelled, navigateToNext checks LoginState.isPolicyAgreed(). If
 * the policy screen is shown instead, it forwards that same name under the same key.
 */
package com.norbelia.total.activity.base

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.norbelia.total.activity.PolicyAgreementActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.utils.AppInfoHelper
import com.norbelia.total.utils.AppUtils
import xa.LoginState
import com.norbelia.total.R

@SuppressLint("CustomSplashScreen")
class AGNewSplashActivity : AGBaseActivity() {
    /**
     * Assigned in onCreate just after the animation starts. The end callback runs in a later frame
     * on the main thread, so this is set by the time navigateToNext reads it.
     */
    lateinit var mMainActivity: Class<*>

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.FullScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ag_new_splash)
        startAnimations()
        
        // 获取主Activity类
        val mainActivityName = intent.getStringExtra("main_activity_name")
        mMainActivity = Class.forName(mainActivityName ?: "")
    }

    private fun startAnimations() {
        val tvAppName = findViewById<TextView>(R.id.tvAppName)
        val ivLogo = findViewById<ImageView>(R.id.ivLogo)

        // 设置应用名称
        tvAppName.text = AppInfoHelper.getAppName(this)

        // 初始状态设置为完全透明
        ivLogo.alpha = 0f
        tvAppName.alpha = 0f

        // 决定动画时长
        val animationDuration = if (AppUtils.isFastSplash()) 150L else 1500L

        // Logo动画集合（淡入放大）
        val logoAnimatorSet = AnimatorSet()
        logoAnimatorSet.playTogether(
            ObjectAnimator.ofFloat(ivLogo, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(ivLogo, "scaleX", 0.7f, 1f),
            ObjectAnimator.ofFloat(ivLogo, "scaleY", 0.7f, 1f),
            ObjectAnimator.ofFloat(ivLogo, "translationY", -200f, 0f)
        )
        // Both child sets take two thirds of the base duration, but only the text set has a start
        // delay, so the text trails the logo.
        logoAnimatorSet.duration = (animationDuration * 2) / 3
        logoAnimatorSet.interpolator = DecelerateInterpolator(1.5f)

        // 文字动画集合（淡入上移）
        val textAnimatorSet = AnimatorSet()
        textAnimatorSet.playTogether(
            ObjectAnimator.ofFloat(tvAppName, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(tvAppName, "translationY", 100f, 0f)
        )
        textAnimatorSet.duration = (animationDuration * 2) / 3
        textAnimatorSet.startDelay = animationDuration / 4
        textAnimatorSet.interpolator = DecelerateInterpolator(1.5f)

        // 主动画集合
        val mainAnimatorSet = AnimatorSet()
        // The parent set reports its end only after its last child, the delayed text, finishes.
        // That moment triggers navigation.
        mainAnimatorSet.playTogether(
            logoAnimatorSet,
            textAnimatorSet
        )

        // 启动动画
        mainAnimatorSet.start()

        // 动画结束监听
        mainAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                navigateToNext()
            }

            // A cancelled animation also navigates, so the splash still moves on if the animation
            // is stopped.
            override fun onAnimationCancel(animation: Animator) {
                navigateToNext()
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    private fun navigateToNext() {
        // 检查隐私协议是否同意，如果同意则直接进入主Activity
        if (LoginState.isPolicyAgreed()) {
            val intent = Intent(this, mMainActivity)
            startActivity(intent)
            // Finishing removes the splash from the back stack, so Back does not return to it.
            finish()
        } else {
            // 跳转隐私协议页面
            val intent = Intent(this, PolicyAgreementActivity::class.java)
            // Passes the class name on with the same key this activity reads, so the policy screen
            // receives the same target.
            intent.putExtra("main_activity_name", mMainActivity.name)
            startActivity(intent)
            finish()
        }
    }
}
