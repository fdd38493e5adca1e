/*
 * Lists other apps in a vertical RecyclerView. onCreate sets up the toolbar, creates the
 * OtherAppAdapter, attaches it, and then starts a Thread running AdDataFetcher. That fetcher posts
 * an AppListUpdater back to fill the adapter and set its click handler. The adapter must be
 * assigned before the thread starts, because the updater reads it through the fetcher's activity
 * reference. getCachedView stores view lookups in viewCache by id.
 */
package com.norbelia.total.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbelia.files.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import lib.shared.core.UiUtils;
import lib.shared.core.adapter.OtherAppAdapter;
import com.norbelia.total.activity.base.AGBaseActivity;

public final class OtherAppActivity extends AGBaseActivity {
    /**
     * Lazily created id-to-View map used only by getCachedView.
     */
    public HashMap viewCache;

    /**
     * Public because AppListUpdater reads and updates it from the UI thread.
     */
    public OtherAppAdapter adapter;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_other_app);

        View findViewById = findViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.toolbar)");
        Toolbar toolbar = (Toolbar) findViewById;
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_main));
        UiUtils.setStatusBarColor(this, true, R.color.color_main);
        UiUtils.setupToolbar(R.string.other_app, toolbar, this);

        adapter = new OtherAppAdapter();


        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.rv_other_app);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_other_app");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerView recyclerView2 = (RecyclerView) getCachedView(R.id.rv_other_app);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rv_other_app");
        recyclerView2.setAdapter(adapter);
        // The network call runs off the UI thread, and results come back through runOnUiThread in
        // AdDataFetcher.
        new Thread(new AdDataFetcher(this)).start();


    }


    /**
     * Same lookup as in AboutActivity, with a separate cache per activity instance. A null lookup
     * result is never served from the cache, so that id is searched again on each call.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
