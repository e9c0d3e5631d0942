/*
 * Process-wide singleton that runs at most one M3U8DownloadTask at a time and turns its background
 * callbacks into main-thread calls on the caller's listener. download() stops any running task,
 * records the new task and listener as current, and starts it. pause(), clear() and releaseAll()
 * all go through stopCurrent(), which detaches the task before pausing it. Each task gets its own
 * TaskListener, which runs a callback only while that task is still downloadTask, so late reports
 * from a stopped task are dropped. Success and error return the downloader to idle before
 * notifying.
 */
package com.m3u8.downloader.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.m3u8.downloader.bean.M3U8;
import com.m3u8.downloader.bean.M3U8Task;

/**
 * 下载管理：一次只下载一个M3U8Task，回调都在主线程。
 * getStatus() is 100 while idle and 200 while a task is being read or downloaded. Use it from the
 * main thread: M3U8DownloadTask reports progress through a Handler of the thread that made it.
 */
public class M3U8Downloader {

    /** 空闲 */
    private static final int STATUS_IDLE = 100;
    /** 下载中 */
    private static final int STATUS_DOWNLOADING = 200;

    /**
     * Guarded by the class lock in getInstance() and releaseAll().
     */
    private static M3U8Downloader instance;

    private final Context context;
    /**
     * Callbacks posted here run on the main thread, the thread the public methods are meant for,
     * so downloadTask is compared without a lock.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private M3U8DownloadTask downloadTask;
    private M3U8Task currentTask;
    private OnM3U8DownloadListener currentListener;
    private int status = STATUS_IDLE;

    private M3U8Downloader(Context context) {
        // The application context is kept, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized M3U8Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new M3U8Downloader(context);
        }
        return instance;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 下载task：读取M3U8，把TS下载到 用户/课程/标题 目录。已完整下载的TS会跳过，所以暂停后再调用即为继续。
     * A download already running is stopped first, without callbacks.
     */
    public void download(M3U8Task task, OnM3U8DownloadListener listener) {
        stopCurrent();
        M3U8DownloadTask newTask = new M3U8DownloadTask(task.getUrl(), context);
        downloadTask = newTask;
        currentTask = task;
        currentListener = listener;
        status = STATUS_DOWNLOADING;
        // Called before the task starts, so the listener sees prepare before any progress.
        listener.onDownloadPrepare(task);
        // TaskListener remembers newTask, so that task's callbacks pass only while it is still
        // downloadTask.
        newTask.download(task, new TaskListener(newTask, task, listener));
    }

    /**
     * 暂停正在下载的task，监听器收到 onDownloadPause；task不是当前下载的则不处理
     */
    public void pause(M3U8Task task) {
        // Only the current task can be paused; a null or stale task, or nothing running, leaves
        // everything unchanged.
        if (task == null || task != currentTask || downloadTask == null) {
            return;
        }
        // Read before stopCurrent() clears the field.
        OnM3U8DownloadListener listener = currentListener;
        stopCurrent();
        listener.onDownloadPause(task);
    }

    /**
     * 停止当前下载，不回调
     */
    public void clear() {
        stopCurrent();
    }

    /**
     * 停止当前下载并释放下载器；之后 getInstance 会新建一个
     */
    public void releaseAll() {
        stopCurrent();
        synchronized (M3U8Downloader.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void stopCurrent() {
        M3U8DownloadTask running = downloadTask;
        downloadTask = null;
        currentTask = null;
        currentListener = null;
        status = STATUS_IDLE;
        if (running != null) {
            // detached first, so the callbacks this causes are dropped
            running.pause();
        }
    }

    /**
     * 把M3U8DownloadTask的回调转到主线程交给外部监听器；
     * calls from a task that was stopped or replaced are dropped.
     */
    private class TaskListener implements OnTaskDownloadListener {
        private final M3U8DownloadTask owner;
        private final M3U8Task task;
        private final OnM3U8DownloadListener listener;

        TaskListener(M3U8DownloadTask owner, M3U8Task task, OnM3U8DownloadListener listener) {
            this.owner = owner;
            this.task = task;
            this.listener = listener;
        }

        private void onMain(final Runnable runnable) {
            // Wrapped so the ownership check happens when the callback actually runs on the main
            // thread, not when it was queued.
            Runnable ifCurrent = new Runnable() {
                @Override
                public void run() {
                    if (downloadTask == owner) {
                        runnable.run();
                    }
                }
            };
            // Runs at once when already on the main thread, keeping the order of callbacks made
            // there; otherwise it is queued.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ifCurrent.run();
            } else {
                mainHandler.post(ifCurrent);
            }
        }

        /**
         * The same reset as stopCurrent(), but without pausing, since the task has already ended.
         */
        private void finished() {
            downloadTask = null;
            currentTask = null;
            currentListener = null;
            status = STATUS_IDLE;
        }

        @Override
        public void onStartDownload() {
        }

        @Override
        public void onDownloading(long totalFileSize, long itemFileSize, final int totalTs, final int curTs) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // Guards the division; when there are no segments, no progress is reported.
                    if (totalTs <= 0) {
                        return;
                    }
                    // Percentage from segment counts, capped at 100, e.g. curTs 7 of totalTs 20
                    // gives 7 * 100 / 20 = 35.
                    task.setProgress(String.valueOf(Math.min(100, curTs * 100 / totalTs)));
                    task.setState(2);
                    listener.onDownloadProgress(task);
                }
            });
        }

        @Override
        public void onSuccess(M3U8 m3U8) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // Cleared before notifying, so the listener can start the next download from
                    // inside onDownloadSuccess.
                    finished();
                    task.setProgress("100");
                    task.setState(3);
                    listener.onDownloadSuccess(task);
                }
            });
        }

        /**
         * The task pauses itself only on an error, which onError then reports; a pause asked for
         * through M3U8Downloader.pause is reported there.
         */
        @Override
        public void onDownloadPause(M3U8 m3U8) {
        }

        @Override
        public void onError(final Throwable e, final int errorCode) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    // Reset first, as on success, so the listener can start another task from
                    // onDownloadError.
                    finished();
                    // 6: 空间不足; 其它错误为4，下载下一个时会重试
                    task.setState(errorCode == 6 ? 6 : 4);
                    // getMessage() returns null for an exception created without a message.
                    listener.onDownloadError(task, e.getMessage());
                }
            });
        }
    }
}
