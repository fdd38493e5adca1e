/*
 * Receives XUpdate download events for an app chosen in OtherAppActivity and shows progress in the
 * shared static PackageUtils.progressDialog. onStart dismisses any open dialog, creates a
 * non-cancelable horizontal one if the field is null, and shows it. onProgress moves the bar and
 * drops the dialog once it is full. onCompleted and onError dismiss it, and completion hands the
 * file to XUpdate's installer.
 */
package com.norbelia.total.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.entity.DownloadEntity;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import lib.shared.core.util.PackageUtils;

public final class AdDownloadCallback implements OnFileDownloadListener {
    public final OtherAppActivity activity;

    public AdDownloadCallback(OtherAppActivity otherAppActivity) {
        this.activity = otherAppActivity;
    }

    @Override
    public void onStart() {
        PackageUtils.dismissProgressDialog();
        if (PackageUtils.progressDialog == null) {
            PackageUtils.progressDialog = new ProgressDialog(this.activity);
            PackageUtils.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            PackageUtils.progressDialog.setCancelable(false);
        }
        if (!TextUtils.isEmpty("下载进度")) {
            PackageUtils.progressDialog.setMessage("下载进度");
        }
        PackageUtils.progressDialog.show();
    }

    @Override
    public void onProgress(float progress, long total) {
        // The library reports progress as a fraction; for example, 0.37 becomes 37 on the dialog's
        // default 0 to 100 scale.
        int round = Math.round(progress * 100.0f);
        if (PackageUtils.progressDialog != null) {
            PackageUtils.progressDialog.setProgress(round);
            // At the maximum the dialog is closed and the field cleared, so later progress calls
            // do nothing.
            if (PackageUtils.progressDialog.getProgress() >= PackageUtils.progressDialog.getMax()) {
                PackageUtils.progressDialog.dismiss();
                PackageUtils.progressDialog = null;
            }
        }
    }

    @Override
    public boolean onCompleted(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        PackageUtils.dismissProgressDialog();
        // The downloaded file goes to the installer with a fresh DownloadEntity, and the activity
        // is the context.
        _XUpdate.startInstallApk(this.activity, file, new DownloadEntity());
        return false;
    }

    @Override
    public void onError(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "throwable");
        PackageUtils.dismissProgressDialog();
    }
}
