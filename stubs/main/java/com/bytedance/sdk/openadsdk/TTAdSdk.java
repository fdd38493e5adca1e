package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Pangle ad SDK (not served here): a plain local ad service. A splash request
 * without a code id fails (onError); otherwise it loads at once a house ad that names its code id,
 * has a "Skip" button (onAdSkip), reports a tap (onAdClicked) and ends after SHOW_MILLIS
 * (onAdTimeOver). It never calls an ad network.
 */
public final class TTAdSdk {
    public static final long SHOW_MILLIS = 3000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return context -> (slot, listener, timeout) -> MAIN.post(() -> {
            if (TextUtils.isEmpty(slot.getCodeId())) listener.onError(-1, "empty code id");
            else listener.onSplashAdLoad(new HouseSplashAd(context, slot.getCodeId()));
        });
    }

    /** Stand-in for the SDK's TTAdManager. */
    public interface TTAdManager {
        TTAdNative createAdNative(Context context);
    }

    private static final class HouseSplashAd implements TTSplashAd {
        private final FrameLayout view;
        private TTSplashAd.AdInteractionListener listener;
        private final Runnable timeOver = () -> {
            if (listener != null) listener.onAdTimeOver();
        };

        HouseSplashAd(Context context, String codeId) {
            view = new FrameLayout(context);
            view.setBackgroundColor(Color.rgb(0x2F, 0x6F, 0xED));
            TextView title = new TextView(context);
            title.setText("Ad " + codeId);
            title.setTextColor(Color.WHITE);
            title.setTextSize(28);
            view.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            TextView skip = new TextView(context);
            skip.setText("Skip");
            skip.setTextColor(Color.BLACK);
            skip.setBackgroundColor(Color.WHITE);
            skip.setPadding(32, 16, 32, 16);
            view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            skip.setOnClickListener(v -> {
                MAIN.removeCallbacks(timeOver);
                if (listener != null) listener.onAdSkip();
            });
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(v, 0);
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
            listener.onAdShow(view, 0);
            MAIN.postDelayed(timeOver, SHOW_MILLIS);
        }
    }
}
