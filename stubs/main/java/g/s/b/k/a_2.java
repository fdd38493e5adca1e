package g.s.b.k;

import java.io.File;

/**
 * Stand-in for XUpdate's OnFileDownloadListener (not served here): a = onError, b = onStart,
 * c = onProgress (0..1, total bytes), d = onCompleted (true: let the library install).
 */
public interface a_2 {
    void a(Throwable throwable);

    void b();

    void c(float progress, long total);

    boolean d(File file);
}
