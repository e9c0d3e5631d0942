/*
 * Receives the stages of one getM3U8Info call: the start, then either the parsed playlist or the
 * failure.
 */
package com.m3u8.downloader.manager;

import com.m3u8.downloader.bean.M3U8;

/**
 * 解析M3U8的回调
 * onStart is called at once on the calling thread; onSuccess / onError later on the main thread.
 */
public interface OnParseM3U8InfoListener {

    void onStart();

    void onSuccess(M3U8 m3U8);

    void onError(Throwable e);
}
