/*
 * Runs on the UI thread after AdDataFetcher parses the response. It drops the entry for this app's
 * own package, gives the remaining list to the activity's OtherAppAdapter, and installs an item
 * click handler. A click launches the app if it is installed. Otherwise it downloads the APK
 * in-app through XUpdate when the URL contains "qiniu.public", or opens the URL with a VIEW
 * intent. The handler captures the filtered list, so click positions index that list and not the
 * raw response.
 */
package com.norbelia.total.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.norbelia.total.bean.AnguoAdParams;
import com.norbelia.total.bean.DataForYzdzy;
import com.xuexiang.xupdate.UpdateManager;
import com.xuexiang.xupdate.entity.UpdateEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import lib.shared.core.adapter.OtherAppAdapter;
import ak.ToastUtils;
import kotlin.text.StringsKt;

public final class AppListUpdater implements Runnable {
    public final DataForYzdzy data;
    public final AdDataFetcher fetcher;

    public AppListUpdater(DataForYzdzy dataForYzdzy, AdDataFetcher adDataFetcher) {
        this.data = dataForYzdzy;
        this.fetcher = adDataFetcher;
    }

    @Override
    public final void run() {
        Iterable<AnguoAdParams> iterable = this.data.getData();
        Collection arrayList = new ArrayList();
        for (Object next : iterable) {
            // Keeps only entries whose package differs from this app's, so the app never lists
            // itself. For example, three entries with one match leave a two-item list.
            if (!Intrinsics.areEqual(((AnguoAdParams) next).getPackage_name(), this.fetcher.activity.getPackageName())) {
                arrayList.add(next);
            }
        }
        List list = (List) arrayList;
        OtherAppAdapter adapter = fetcher.activity.adapter;

        if (adapter != null) {
            // Replacing the whole data list means every row must be redrawn, so
            // notifyDataSetChanged is used rather than range notifications.
            adapter.data = list;
            adapter.notifyDataSetChanged();
        }
        OtherAppAdapter listAdapter = this.fetcher.activity.adapter;
        Intrinsics.checkNotNull(listAdapter);
        // Data and listener are set in this same UI-thread run, so no click can see new data with
        // an old listener.
        listAdapter.onItemClickListener = new OtherAppAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                String className;
                String package_name = ((AnguoAdParams) list.get(position)).getPackage_name();
                String down_app_url = ((AnguoAdParams) list.get(position)).getDown_app_url();
                OtherAppActivity otherAppActivity = fetcher.activity;
                PackageManager packageManager = otherAppActivity.getPackageManager();

                // Linear scan over every installed package for an exact name match. Flag 0
                // requests only basic package info.
                List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
                boolean installed = false;
                if (installedPackages != null) {
                    int i = 0;
                    while (true) {
                        if (i >= installedPackages.size()) {
                            break;
                        }
                        if (package_name.equals(installedPackages.get(i).packageName)) {
                            installed = true;
                            break;
                        }
                        i++;
                    }
                }

                if (installed) {
                    Context context = null;
                    // This app's own package uses the activity directly. Other packages get a
                    // package context; if that lookup throws, context stays null and nothing
                    // launches.
                    if (otherAppActivity.getPackageName().equals(package_name)) {
                        context = otherAppActivity;
                    } else {
                        try {
                            context = otherAppActivity.createPackageContext(package_name, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    PackageManager packageManager2 = otherAppActivity.getPackageManager();
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // Finds the launcher activity by listing all MAIN/LAUNCHER activities and
                    // taking the first whose package matches. With no match, intent becomes null
                    // and the click does nothing.
                    List<ResolveInfo> queryIntentActivities = packageManager2.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
                    int i2 = 0;
                    while (true) {
                        if (i2 >= queryIntentActivities.size()) {
                            className = null;
                            break;
                        }
                        ResolveInfo resolveInfo = queryIntentActivities.get(i2);
                        if (resolveInfo.activityInfo.packageName.equals(package_name)) {
                            className = resolveInfo.activityInfo.name;
                            break;
                        }
                        i2++;
                    }
                    if (!TextUtils.isEmpty(className)) {
                        intent.setComponent(new ComponentName(package_name, className));
                    } else {
                        intent = null;
                    }
                    if (!(context == null || intent == null)) {
                        // The NEW_TASK flag set above is needed because the launch can come from
                        // another package's context rather than an activity.
                        context.startActivity(intent);
                    }
                    // An installed app never reaches the download paths below.
                    return;
                }

                // A package that is not installed and has an empty or null URL has nothing to
                // download, so the user gets a toast instead.
                if (TextUtils.isEmpty(down_app_url)) {
                    ToastUtils.show("该应用正在应用市场审核中。请稍后再试");
                    return;
                }

                // A case-sensitive substring test. Matching URLs download inside this app; all
                // others go to an external handler.
                boolean downloadInApp = StringsKt.contains(down_app_url, "qiniu.public", false);

                if (downloadInApp) {
                    UpdateManager.Builder builder = new UpdateManager.Builder(otherAppActivity);
                    // The APK cache goes to the public Downloads directory.
                    builder.apkCacheDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                    UpdateManager manager = builder.build();

                    AdDownloadCallback callback = new AdDownloadCallback(otherAppActivity);
                    UpdateEntity entity = new UpdateEntity();

                    entity.setDownloadUrl(down_app_url);
                    manager.refreshParams(entity);
                    manager.startDownload(entity, callback);
                } else {
                    // Non-matching URLs open in whichever app handles VIEW for that URI.
                    otherAppActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(down_app_url)));
                }
            }
        };
    }
}
