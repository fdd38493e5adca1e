package com.norbelia.total.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;

import g.s.b.f;
import g.s.b.g.b;
import g.s.b.k.a_2;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class AdDownloadCallback implements a_2 {
    public final OtherAppActivity activity;

    public AdDownloadCallback(OtherAppActivity otherAppActivity) {
        this.activity = otherAppActivity;
    }

    @Override
    public void b() {
        OtherAppActivity otherAppActivity = this.activity;
        g.s.b.a_2.b();
        if (g.s.b.a_2.a == null) {
            g.s.b.a_2.a = new ProgressDialog(otherAppActivity);
            g.s.b.a_2.a.setProgressStyle(1);
            g.s.b.a_2.a.setCancelable(false);
        }
        if (!TextUtils.isEmpty("下载进度")) {
            g.s.b.a_2.a.setMessage("下载进度");
        }
        g.s.b.a_2.a.show();
    }

    @Override
    public void c(float progress, long total) {
        int round = Math.round(progress * 100.0f);
        if (g.s.b.a_2.a != null) {
            g.s.b.a_2.a.setProgress(round);
            if (g.s.b.a_2.a.getProgress() >= g.s.b.a_2.a.getMax()) {
                g.s.b.a_2.a.dismiss();
                g.s.b.a_2.a = null;
            }
        }
    }

    @Override
    public boolean d(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        OtherAppActivity otherAppActivity = this.activity;

        g.s.b.a_2.b();
        f.e(otherAppActivity, file, new b());
        return false;
    }

    @Override
    public void a(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "throwable");
        g.s.b.a_2.b();
    }
}
