/*
 * Reports from one M3U8DownloadTask. onDownloading gives byte sizes plus curTs of totalTs
 * segments, and M3U8Downloader relays the reports to the main thread.
 */
package com.m3u8.downloader.manager;

import com.m3u8.downloader.bean.M3U8;

/**
 * M3U8DownloadTask的下载回调
 * errorCode 4 is a general failure, 6 not enough free space.
 */
public interface OnTaskDownloadListener {

    void onStartDownload();

    void onDownloading(long totalFileSize, long itemFileSize, int totalTs, int curTs);

    void onSuccess(M3U8 m3U8);

    void onDownloadPause(M3U8 m3U8);

    void onError(Throwable e, int errorCode);
}
