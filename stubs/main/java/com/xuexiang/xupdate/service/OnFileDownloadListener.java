package com.xuexiang.xupdate.service;

import java.io.File;

/**
 * Stand-in for XUpdate's OnFileDownloadListener (not served here): onProgress gets 0..1 and the
 * total bytes; onCompleted returns true to let the library install the file.
 */
public interface OnFileDownloadListener {
    void onStart();

    void onProgress(float progress, long total);

    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
