/*
 * Callbacks through which M3U8Downloader reports each stage of a task; the error callback also
 * carries the failure's message.
 */
package com.m3u8.downloader.manager;

import com.m3u8.downloader.bean.M3U8Task;

/**
 * M3U8Downloader的下载回调，都在主线程
 */
public interface OnM3U8DownloadListener {

    void onDownloadPrepare(M3U8Task task);

    void onDownloadProgress(M3U8Task task);

    void onDownloadSuccess(M3U8Task task);

    void onDownloadPause(M3U8Task task);

    void onDownloadError(M3U8Task task, String errMsg);
}
