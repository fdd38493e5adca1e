package com.xuexiang.xupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for XUpdate's UpdateManager (not served here), with only the members the app calls:
 * the Builder (apkCacheDir, build()), refreshParams and startDownload. It downloads the entity's
 * url into the cache dir on a background thread and reports start, progress, completion or error
 * to the listener on the main thread.
 */
public final class UpdateManager {
    private final Context context;
    private final String apkCacheDir;

    private UpdateManager(Builder builder) {
        this.context = builder.context;
        this.apkCacheDir = builder.apkCacheDir;
    }

    public static final class Builder {
        final Context context;
        String apkCacheDir;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder apkCacheDir(String apkCacheDir) {
            this.apkCacheDir = apkCacheDir;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(this);
        }
    }

    /** Hands the manager's settings to the entity's download. */
    public UpdateEntity refreshParams(UpdateEntity updateEntity) {
        updateEntity.setApkCacheDir(apkCacheDir != null ? apkCacheDir : context.getCacheDir().getAbsolutePath());
        return updateEntity;
    }

    public void startDownload(UpdateEntity updateEntity, OnFileDownloadListener downloadListener) {
        Handler main = new Handler(Looper.getMainLooper());
        String url = updateEntity.getDownloadUrl();
        File dir = new File(updateEntity.getApkCacheDir() != null ? updateEntity.getApkCacheDir() : context.getCacheDir().getAbsolutePath());
        main.post(downloadListener::onStart);
        new Thread(() -> {
            try {
                String name = url.substring(url.lastIndexOf('/') + 1);
                File file = new File(dir, name.isEmpty() ? "download.apk" : name);
                dir.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() / 100 != 2) throw new java.io.IOException("HTTP " + connection.getResponseCode());
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        float progress = total > 0 ? (float) done / total : 0f;
                        main.post(() -> downloadListener.onProgress(progress, total));
                    }
                }
                // The value onCompleted returns is ignored, so this stub never installs the file,
                // unlike XUpdate, which installs the apk when onCompleted returns true.
                main.post(() -> downloadListener.onCompleted(file));
            } catch (Throwable t) {
                main.post(() -> downloadListener.onError(t));
            }
        }).start();
    }
}
