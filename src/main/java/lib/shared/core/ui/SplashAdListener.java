/*
 * Bridges the ad SDK's callbacks to the splash activity. Every ending path (load error, timeout,
 * missing view, finishing activity, skip, time over) calls the activity's static returnToMain,
 * while clicks and shows only raise a toast. A loaded ad's view replaces whatever the activity's
 * splashContainer holds, and a second listener is then attached to the ad for its interaction
 * events. The listener keeps the activity it was built with and reads its public splashContainer
 * field.
 */
package lib.shared.core.ui;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norbelia.total.activity.ChuanShanJiaSplashActivity;

/**
 * The splash screen's ad listener: shows a loaded ad in the splash container and goes on to the
 * main activity when the ad fails, times out, is skipped or has run its time.
 */
public final class SplashAdListener implements TTAdNative.SplashAdListener {
    private final ChuanShanJiaSplashActivity activity;

    public SplashAdListener(ChuanShanJiaSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        ChuanShanJiaSplashActivity.showToast(activity, "splash ad error " + code + ": " + message);
        ChuanShanJiaSplashActivity.returnToMain(activity);
    }

    @Override
    public void onTimeout() {
        ChuanShanJiaSplashActivity.showToast(activity, "splash ad timed out");
        ChuanShanJiaSplashActivity.returnToMain(activity);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        View view = ad == null ? null : ad.getSplashView();
        // A null ad, an ad without a view, or an activity that is already closing all leave at
        // once, instead of adding a view to a screen that is going away.
        if (view == null || activity.isFinishing()) {
            ChuanShanJiaSplashActivity.returnToMain(activity);
            return;
        }
        activity.splashContainer.removeAllViews();
        activity.splashContainer.addView(view);
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View v, int type) {
                ChuanShanJiaSplashActivity.showToast(activity, "splash ad clicked");
            }

            @Override
            public void onAdShow(View v, int type) {
                ChuanShanJiaSplashActivity.showToast(activity, "splash ad shown");
            }

            @Override
            public void onAdSkip() {
                ChuanShanJiaSplashActivity.returnToMain(activity);
            }

            @Override
            public void onAdTimeOver() {
                ChuanShanJiaSplashActivity.returnToMain(activity);
            }
        });
    }
}
