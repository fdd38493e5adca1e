package g.s.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for XUpdate's UpdateManager (not served here), under the obfuscated names its callers
 * use: d.a_2 is its Builder (m = the apk cache dir, a() = build()), j = refreshParams,
 * k = startDownload. It downloads the entity's url into the cache dir on a background thread and
 * reports start, progress, completion or error to the listener on the main thread.
 */
public final class d {
    private final Context context;
    private final String apkCacheDir;

    private d(a_2 builder) {
        this.context = builder.context;
        this.apkCacheDir = builder.m;
    }

    public static final class a_2 {
        final Context context;
        public String m;

        public a_2(Context context) {
            this.context = context;
        }

        public d a() {
            return new d(this);
        }
    }

    /** Hands the manager's settings to the entity's download. */
    public void j(g.s.b.g.d entity) {
        entity.g_4.cacheDir = apkCacheDir != null ? apkCacheDir : context.getCacheDir().getAbsolutePath();
    }

    public void k(g.s.b.g.d entity, g.s.b.k.a_2 listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String url = entity.g_4.a;
        File dir = new File(entity.g_4.cacheDir != null ? entity.g_4.cacheDir : context.getCacheDir().getAbsolutePath());
        main.post(listener::b);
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
                        main.post(() -> listener.c(progress, total));
                    }
                }
                main.post(() -> listener.d(file));
            } catch (Throwable t) {
                main.post(() -> listener.a(t));
            }
        }).start();
    }
}
