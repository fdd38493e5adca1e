/*
 * Shows the about screen: a toolbar and status bar in the main color, a text line with the
 * installed version name, and four setting rows. Each row gets an AboutClickListener whose index
 * (0 to 3) picks what the click opens. View lookups go through getCachedView, which keeps each
 * findViewById result in viewCache so a repeated lookup of the same id skips the view-tree search.
 */
package com.norbelia.total.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norbelia.files.R;
import com.norbelia.total.view.SettingItemCheckableView;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import lib.shared.core.UiUtils;
import lib.shared.core.util.PackageUtils;
import com.norbelia.total.activity.base.AGBaseActivity;

public final class AboutActivity extends AGBaseActivity {
    /**
     * Map from a boxed view id to the View found for it. It stays null until the first
     * getCachedView call creates it.
     */
    public HashMap viewCache;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_about);

        View findViewById = findViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.toolbar)");
        Toolbar toolbar = (Toolbar) findViewById;
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_main));
        UiUtils.setStatusBarColor(this, true, R.color.color_main);
        UiUtils.setupToolbar(R.string.about, toolbar, this);

        TextView mTvVersionCode = (TextView) getCachedView(R.id.mTvVersionCode);
        Intrinsics.checkNotNullExpressionValue(mTvVersionCode, "mTvVersionCode");
        String string = getString(R.string.current_version);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.current_version)");
        Object[] objArr = new Object[1];
        // If package info can't be read, the version argument becomes an empty string rather than
        // null, so the formatted text still renders.
        PackageInfo packageInfo = PackageUtils.getPackageInfo(this);
        objArr[0] = packageInfo != null ? packageInfo.versionName : "";
        String format = String.format(string, Arrays.copyOf(objArr, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        mTvVersionCode.setText(format);

        SettingItemCheckableView mSiCGicePraise = (SettingItemCheckableView) getCachedView(R.id.mSiCGicePraise);
        // The index selects the branch in AboutClickListener.onClick: 0 opens the store page, 1
        // feedback, 2 privacy policy, 3 user agreement.
        mSiCGicePraise.setOnItemClickListener(new AboutClickListener(0, this));

        SettingItemCheckableView mSiCFeedBack = (SettingItemCheckableView) getCachedView(R.id.mSiCFeedBack);
        mSiCFeedBack.setOnItemClickListener(new AboutClickListener(1, this));

        SettingItemCheckableView mSiCPocicy = (SettingItemCheckableView) getCachedView(R.id.mSiCPocicy);
        mSiCPocicy.setOnItemClickListener(new AboutClickListener(2, this));

        SettingItemCheckableView mSiCUserAgree = (SettingItemCheckableView) getCachedView(R.id.mSiCUserAgree);
        mSiCUserAgree.setOnItemClickListener(new AboutClickListener(3, this));
    }


    /**
     * Returns the cached view for the id, or looks it up and stores the result. A stored null
     * fails the view != null test, so an id with no view is looked up again on every call.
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
