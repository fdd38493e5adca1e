package com.xuexiang.xupdate.entity;

/** Stand-in for XUpdate's UpdateEntity (not served here): an update's download entity. */
public class UpdateEntity {
    private DownloadEntity mDownloadEntity = new DownloadEntity();

    public String getDownloadUrl() {
        return mDownloadEntity.getDownloadUrl();
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        mDownloadEntity.setDownloadUrl(downloadUrl);
        return this;
    }

    public String getApkCacheDir() {
        return mDownloadEntity.getCacheDir();
    }

    /** Sets where the download goes (set by the manager). */
    public UpdateEntity setApkCacheDir(String apkCacheDir) {
        mDownloadEntity.setCacheDir(apkCacheDir);
        return this;
    }
}
