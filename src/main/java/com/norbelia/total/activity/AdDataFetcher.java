/*
 * Runs on a background thread: it fetches the other-apps list over HTTP, parses it with Gson into
 * DataForYzdzy, and posts an AppListUpdater to the activity's UI thread to show it. Any exception
 * in fetching or parsing shows a network-error toast, and the list stays as it was.
 */
package com.norbelia.total.activity;

import com.norbelia.total.bean.DataForYzdzy;
import com.google.gson.Gson;
import com.norbelia.total.net.retrofit.constant.ServerUrlConfig;

import kotlin.jvm.internal.Intrinsics;
import lib.shared.core.util.HttpUtils;
import ak.ToastUtils;

public final class AdDataFetcher implements Runnable {
    public final OtherAppActivity activity;

    public AdDataFetcher(OtherAppActivity otherAppActivity) {
        this.activity = otherAppActivity;
    }

    @Override
    public final void run() {
        try {
            String response = HttpUtils.get(ServerUrlConfig.getAD_BASE_URL() + "app/ad/v3/index.php" + "?market_type=android");
            // An empty response parses to null, fails the null check below and ends in the catch.
            DataForYzdzy dataForYzdzy = new Gson().fromJson(response, DataForYzdzy.class);
            Intrinsics.checkNotNullExpressionValue(dataForYzdzy, "Gson().fromJson<DataForY…DataForYzdzy::class.java)");
            this.activity.runOnUiThread(new AppListUpdater(dataForYzdzy, this));
        } catch (Exception e) {
            ToastUtils.show("网络出现了点问题，请稍后再试");
        }
    }
}
