/*
 * Shows a full-screen splash ad from the TTAdSdk, then moves on to the activity class passed in
 * the "mainActivity" extra. onCreate picks the ad slot id from the extras, sizes the request, and
 * calls loadSplashAd with a SplashAdListener and a 3000 ms timeout. jumpOnResume becomes true in
 * onStop, so when the user comes back after leaving the screen, onResume starts the main activity
 * and finishes this one. The static returnToMain takes the same exit path and showToast only logs;
 * both take the activity as a parameter.
 */
package com.norbelia.total.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norbelia.files.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.lang.reflect.InvocationTargetException;

import lib.shared.core.UiUtils;
import com.norbelia.total.activity.base.AGBaseActivity;
import lib.shared.core.ui.SplashAdListener;

/**
 * 这个activity只用来显示开屏广告
 */

public class ChuanShanJiaSplashActivity extends AGBaseActivity {
    /**
     * Holds the ad view. It is emptied before each finish so the ad view is detached.
     */
    public FrameLayout splashContainer;
    /**
     * Slot id: it starts from the "postId" extra and is overridden by a non-empty "splash_rit"
     * extra.
     */
    public String splashCodeId = "";
    public TTAdNative adNative;
    /**
     * Selects template-ad sizing; it comes from the "is_express" extra and defaults to false.
     */
    public boolean isExpressAd = false;
    /**
     * False until the first onStop. After that, the next onResume leaves for the main activity.
     */
    public boolean jumpOnResume;
    /**
     * Target of both exits, read as a Serializable extra and cast without a check.
     */
    public Class<Activity> mainActivityClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setImmersiveStatusBar(this, true);
        UiUtils.setStatusBarTransparent(this);
        if (!UiUtils.setStatusBarLightMode(ChuanShanJiaSplashActivity.this, true)) {
            getWindow().setStatusBarColor(0x55FFFFFF);
        }
        setContentView(R.layout.activity_splash_chuanshanjia);

        // The launching intent must carry extras, since getExtras() is dereferenced directly.
        splashCodeId = getIntent().getExtras().getString("postId");
        //半开发接入：需要把主app的主 activity放进来，广告关闭之后跳转到主activity。
        mainActivityClass = (Class<Activity>) getIntent().getSerializableExtra("mainActivity");
        //step2:创建TTAdNative对象,用于调用广告请求接口
        splashContainer = (FrameLayout) this.findViewById(R.id.splash_container);
        adNative = TTAdSdk.getAdManager().createAdNative(this);
        //step3:创建开屏广告请求参数AdSlot,具体参数含义参考文档

        Intent intent = getIntent();
        if (intent != null) {
            String codeId = intent.getStringExtra("splash_rit");
            // A missing or empty splash_rit keeps the postId value.
            if (!TextUtils.isEmpty(codeId)) {
                splashCodeId = codeId;
            }
            isExpressAd = intent.getBooleanExtra("is_express", false);
        }

        AdSlot adSlot;
        if (isExpressAd) {
            // Converts the width from px to dp with a +0.5 rounding offset; for example, 1080 px
            // at density 3.0 gives 360.5 dp. A density of zero or less is treated as 1 to avoid
            // dividing by it.
            float expressViewWidth = getResources().getDisplayMetrics().widthPixels;
            float density = getResources().getDisplayMetrics().density;
            if (density <= 0) {
                density = 1.f;
            }
            float expressViewWidthDp = expressViewWidth / density + 0.5f;
            try {
                // Hides the navigation bar and lays content behind the system bars so the template
                // ad can fill the screen. Failures are only logged.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            // getRealMetrics counts the system bar areas, so this is the full physical display
            // height.
            defaultDisplay.getRealMetrics(outMetrics);
            float expressViewActHeight = outMetrics.heightPixels;

            // 检测是否为刘海屏（MIUI、华为、OPPO、VIVO 及 Android P 以上）
            boolean hasNotch = false;
            // Notch probes run in order and stop at the first positive result: a system property,
            // then three vendor APIs or features, then a WindowInsets check on API 28 and up. Any
            // probe that throws counts as no notch.
            boolean isMiui = false;
            try {
                Class.forName("miui.os.Build");
                isMiui = true;
            } catch (Exception e) {
                // 非 MIUI 系统
            }
            int miuiNotch = 0;
            if (isMiui) {
                try {
                    // Reads the notch property through the hidden SystemProperties.getInt via
                    // reflection, with a default of 0. Only the value 1 counts as a notch.
                    Class<?> systemProperties = getClassLoader().loadClass("android.os.SystemProperties");
                    miuiNotch = (Integer) systemProperties.getMethod("getInt", String.class, int.class)
                            .invoke(systemProperties, "ro.miui.notch", 0);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            if (miuiNotch == 1) {
                hasNotch = true;
            } else {
                boolean huaweiNotch = false;
                try {
                    Class<?> notchSizeUtil = getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    huaweiNotch = (Boolean) notchSizeUtil.getMethod("hasNotchInScreen").invoke(notchSizeUtil);
                } catch (Throwable e) {
                    // 非华为系统
                }
                if (huaweiNotch) {
                    hasNotch = true;
                } else {
                    String oppoFeature = TextUtils.isEmpty("com.kllk.feature.screen.heteromorphism") ? ""
                            : "com.kllk.feature.screen.heteromorphism".replace("kllk", "oppo");
                    // hasSystemFeature returns false for a feature name the device does not
                    // declare.
                    if (getPackageManager().hasSystemFeature(oppoFeature)) {
                        hasNotch = true;
                    } else {
                        boolean vivoNotch = false;
                        try {
                            Class<?> ftFeature = getClassLoader().loadClass("android.util.FtFeature");
                            vivoNotch = (Boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(ftFeature, 32);
                        } catch (Throwable e) {
                            // 非 VIVO 系统
                        }
                        if (vivoNotch) {
                            hasNotch = true;
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            try {
                                Class<?> windowInsets = Class.forName("android.view.WindowInsets");
                                if (windowInsets.getMethod("getDisplayCutout").invoke(windowInsets) != null) {
                                    hasNotch = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            if (hasNotch) {
                // On a notch screen the status bar height is taken off the ad height, and a
                // missing dimen resource counts as 0. For example, 2340 px minus 80 px gives 2260
                // px.
                int statusBarHeight = -1;
                int resourceId = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
                }
                if (statusBarHeight == -1) {
                    statusBarHeight = 0;
                }
                expressViewActHeight = expressViewActHeight - statusBarHeight;
            }
            // The px height becomes dp for the express size; at density 3.0, 2260 px is roughly
            // 753 dp.
            float expressViewHeight = UiUtils.px2dp(ChuanShanJiaSplashActivity.this, expressViewActHeight);
            adSlot = new AdSlot.Builder()
                    .setCodeId(splashCodeId)
                    //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewWidthDp, expressViewHeight)
                    .build();
        } else {
            // Non-template ads only declare the 1080x1920 image size, with no express view size.
            adSlot = new AdSlot.Builder()
                    .setCodeId(splashCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        //step5:请求广告
        adNative.loadSplashAd(adSlot, new SplashAdListener(this), 3000);
    }

    @Override
    public void onResume() {
        // True only after an onStop, so the first resume after onCreate stays on the ad.
        if (jumpOnResume) {
            //半开发，广告关闭跳主activity（全开发不需要跳转）
            startActivity(new Intent(ChuanShanJiaSplashActivity.this, mainActivityClass));
            splashContainer.removeAllViews();
            finish();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any stop, including one caused by an ad click opening another screen, arms the jump for
        // the next resume.
        jumpOnResume = true;
    }

    /**
     * Logs the message at error level under the tag SplashActivity; it shows no toast.
     */
    public static void showToast(ChuanShanJiaSplashActivity splashActivity, String s) {
        Log.e("SplashActivity", "showToast: " + s);
    }


    /**
     * Same three steps as the onResume jump: start the main activity, clear the ad container,
     * finish.
     */
    public static void returnToMain(ChuanShanJiaSplashActivity splashActivity) {
        splashActivity.startActivity(new Intent(splashActivity, splashActivity.mainActivityClass));
        splashActivity.splashContainer.removeAllViews();
        splashActivity.finish();
    }
}
