package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's TTAdNative (not served here): the splash ad request. */
public interface TTAdNative {
    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
