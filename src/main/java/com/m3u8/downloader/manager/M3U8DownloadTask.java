/*
 * Downloads one M3U8 playlist and its TS segments into a per-user, per-course, per-title folder,
 * reporting to a listener through mHandler. download checks free space and the running flag, then
 * readM3U8Info asks M3U8InfoManger to parse the playlist. Its onSuccess starts a thread that calls
 * startDownloadTsList, waits for the pool to terminate, then posts WHAT_ON_SUCCESS. Pool workers
 * fetch each entry, bump the shared counters curTs and totalFileSize, and post progress; failures
 * go through handlerError, which pauses the task before posting. pause, delete and release cancel
 * any timer, shut the pool down and zero the counters.
 */
package com.m3u8.downloader.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.m3u8.downloader.bean.M3U8;
import com.m3u8.downloader.bean.M3U8Task;
import com.m3u8.downloader.bean.M3U8Ts;
import com.m3u8.downloader.util.MUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载任务
 */

public class M3U8DownloadTask {

    /**
     * 默认文件保存文件夹名
     */
    public static final String DOWNLOAD_M3U8_BASE_DIR = "BFm3u8";
    /**
     * 下载监控类型
     */
    private static final int WHAT_ON_ERROR = 1001;
    /**
     * These codes, with WHAT_ON_ERROR above, pick the branch in mHandler.handleMessage; the two
     * error codes reach the listener as 4 (error) and 6 (no space).
     */
    private static final int WHAT_ON_PROGRESS = 1002;
    private static final int WHAT_ON_SUCCESS = 1003;
    private static final int WHAT_ON_ENOSPC = 1004;

    /**
     * 是否已停止读取TS
     */
    private boolean isStop = false;
    /**
     * 当前TS的索引下标
     */
    private volatile int curTs = 0;
    /**
     * ts总数，即当前M3U8的ts文件总数
     */
    private volatile int totalTs = 0;
    /**
     * 单个文件文件大小
     */
    private volatile long itemFileSize = 0;
    /**
     * 获取当前的总共文件大小
     */
    private volatile long totalFileSize = 0;
    /**
     * 当前大小
     */
    private long curLenght = 0;
    /**
     * 定时发送进度的定时器
     */
    private Timer sendProgressTimer;

    /**
     * 保存M3U8到本地的路径
     */
    private String saveFilePath;

    /**
     * Set by the constructors and by download, then appended in startDownloadTsList as an extra
     * entry so the playlist itself is saved; pause, delete and release set it to null.
     */
    private String taskUrl;
    /**
     * 任务是否在运行中
     */
    private boolean isRunning = false;
    /**
     * Sizes the fixed pool created on each run of startDownloadTsList.
     */
    private int threadCount = 3;// 默认为3

    /**
     * 开启一个最大线程为3个的线程池
     */
    private ExecutorService executor;

    /**
     * Both in milliseconds and applied to every entry's connection: 1000*60*30 is 1,800,000 ms and
     * 1000*10 is 10,000 ms.
     */
    private int readTimeout = 1000 * 60 * 30;//默认为30分钟
    private int connTimeout = 1000 * 10;//默认为10秒

    private M3U8Task m3U8Task;
    private M3U8 m3U8;
    private OnTaskDownloadListener onDownloadListener;

    /**
     * Leaves saveFilePath unset; only the Context constructor fills it.
     */
    public M3U8DownloadTask(String url) {
        taskUrl = url;
    }

    public M3U8DownloadTask(String url, Context context) {
        taskUrl = url;
        // This is the root folder; readM3U8Info adds user id, course code and title below it.
        this.saveFilePath = MUtils.getSaveM3U8FileDir(context);
    }

    /**
     * 下载M3U8文件和TS列表
     */
    public void download(M3U8Task task, OnTaskDownloadListener listener) {
        // isStop and curTs are reset here, so a paused task object can be started again.
        m3U8 = task.getM3U8();
        this.m3U8Task = task;
        this.taskUrl = task.getUrl();
        isStop = false;
        curTs = 0;
        onDownloadListener = listener;
        // At least 100 MiB (104,857,600 bytes) must be free; otherwise the listener gets error
        // code 6 and nothing starts.
        long storage = 100 * 1024 * 1024L;
        if (!MUtils.isStorageEnough(storage)) {//空间不足
            handlerError(new Throwable("space not enough"), WHAT_ON_ENOSPC);
            return;
        }
        // 如果没有在转换，即表示可以开启线程转换
        if (!isRunning()) {
            // 从服务器读取M3U8文件
            readM3U8Info(task.getUrl());
        } else {
            // handlerError skips pause for the message "Task running", so the active download
            // continues and only this call is rejected with code 4.
            handlerError(new Throwable("Task running"), WHAT_ON_ERROR);
        }
    }

    /**
     * 是否在运行中
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 解析M3U8的信息
     */
    private void readM3U8Info(final String url) {
        // A null or empty URL returns without any listener callback.
        if (url == null || url.isEmpty()) {
            return;
        }
        // For example, user id 42, course C101 and title Lesson1 give root/42/C101/Lesson1.
        final String titleDir = saveFilePath+File.separator+m3U8Task.getUserId()+File.separator+m3U8Task.getCourseCode()+File.separator+m3U8Task.getTitle();//视频下载目录
        File tf = new File(titleDir);
        if(!tf.exists()) {
            tf.mkdirs();
        }
        // onStart marks the task running; onSuccess stores the parsed playlist on the task and
        // hands it to startDownloadTsList.
        M3U8InfoManger.getInstance().getM3U8Info(url, new OnParseM3U8InfoListener() {
            @Override
            public void onSuccess(final M3U8 m3U8) {
                m3U8Task.setM3U8(m3U8);
                // A separate thread is used because the loop below blocks while polling the pool.
                new Thread() {
                    public void run() {
                        try {
                            // 下载TS列表
                            startDownloadTsList(m3U8, titleDir);
                            // shutdown lets queued entries finish but accepts no new ones; the
                            // loop then polls every 2 seconds. pause sets executor to null, which
                            // also ends the loop.
                            if (executor != null) {
                                executor.shutdown();
                            }
                            // 等待线程池里面的线程执行完毕
                            while (executor != null && !executor.isTerminated()) {
                                Thread.sleep(2000);
                            }
                            // 成功之后在发送消息
                            if (isRunning) {
                                // Success is posted only while isRunning is still true; pause and
                                // every error path through handlerError clear it, so a stopped run
                                // never reports success.
                                mHandler.sendEmptyMessage(WHAT_ON_SUCCESS);
                                isRunning = false;
                            }
                        } catch (InterruptedException e) {
                            handlerError(e, WHAT_ON_ERROR);
                        }

                    }
                }.start();

            }

            /**
             * 开始用线程下载M3U8比列表中的文件
             */
            @Override
            public void onStart() {
                // isRunning becomes true only after the listener has been told the download
                // started.
                onDownloadListener.onStartDownload();
                isRunning = true;
            }

            @Override
            public void onError(Throwable e) {
                handlerError(e, WHAT_ON_ERROR);
            }
        });
    }

    //    定义一个私有变量,用于保存m3u8的File文件以检查是否下载完成
    private File m3u8SaveFile;
    /**
     * 用于处理下载状态消息
     */
    private Handler mHandler = new Handler(){
        // new Handler() binds to the Looper of the thread that builds this task, so all listener
        // callbacks below run on that thread.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case WHAT_ON_ERROR:// 错误
                    onDownloadListener.onError((Throwable) msg.obj, 4);
                    break;
                case WHAT_ON_PROGRESS:
                    // The shared counters are read when the message is handled, not when it was
                    // posted.
                    onDownloadListener.onDownloading(totalFileSize,itemFileSize, totalTs, curTs);
                    break;
                case WHAT_ON_SUCCESS://成功
                    if (sendProgressTimer != null) {
                        sendProgressTimer.cancel();
                    }
                    // After the listener is told, a local playlist is written beside the file
                    // saved as local.m3u8, but only if a worker recorded it in m3u8SaveFile;
                    // release then resets the state.
                    onDownloadListener.onSuccess(m3U8Task.getM3U8());
                    if (m3u8SaveFile != null) {
                        try {
                            MUtils.createLocalM3U8(m3u8SaveFile.getParentFile(),m3u8SaveFile.getName(), m3U8Task.getM3U8());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    release();
                    break;
                case WHAT_ON_ENOSPC:
                    onDownloadListener.onError((Throwable) msg.obj, 6);
                    break;
            }
        }

        ;
    };


    /**
     * 开始下载M3U8列表文件里面的TS列表，文件列表，并处理进度
     *
     * @param m3u8
     */
    private void startDownloadTsList(M3U8 m3u8, String savedir) {
        // A null playlist pauses and reports code 4; a null entry list just returns without an
        // error.
        if (m3u8 == null) {
            handlerError(new Throwable("M3U8 is null"), WHAT_ON_ERROR);
            return;
        }
        if (m3u8.getTsList() == null) {
            return;
        }

        final File dir = new File(savedir);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        // The playlist URL is queued as one more entry, so 10 segments give totalTs 11; its http
        // prefix makes the worker save it as local.m3u8.
        m3u8.addTs(new M3U8Ts(taskUrl,0));
        // 或许所有ts片段的总数量
        totalTs = m3u8.getTsList().size();
        // Only a pool that has already terminated is discarded; the field is then replaced by a
        // new pool of threadCount threads.
        if (executor != null && executor.isTerminated()) {
            executor.shutdownNow();
            executor = null;
        }
        executor = Executors.newFixedThreadPool(threadCount);
        // Relative entry names are fetched as basePath followed by the name.
        final String basePath = m3u8.getBasePath();
        // m3U8Ts.getFile() 为ts文件名，或以http开头的m3u8地址
        for (final M3U8Ts m3U8Ts : m3u8.getTsList()) {
            if (m3U8Ts == null || m3U8Ts.getFile() == null) {
                continue;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    final File saveFile;

                    // Names starting with http, such as the playlist entry added above, are saved
                    // under the fixed name local.m3u8 and remembered for mHandler.
                    if ("http".equals(m3U8Ts.getFile().substring(0,4))){
                        saveFile = new File(dir + File.separator + "local.m3u8");
                        m3u8SaveFile = saveFile;
                    }else{
                        saveFile = new File(dir + File.separator + m3U8Ts.getFile());
                    }
                    InputStream inputStream = null;

                    FileOutputStream fileOutputStream = null;
                    HttpURLConnection conn = null;
                    try {
                        // A name whose canonical path falls outside dir, such as one using ../,
                        // pauses the whole task and reports code 4.
                        if (!isInsideDir(dir, saveFile)) {
                            handlerError(new Throwable("Invalid ts path"), WHAT_ON_ERROR);
                            return;
                        }
                        String urls;
                        if("http".equals(m3U8Ts.getFile().substring(0,4))){ //保存并储存m3u8文件，只有一次
                            urls = m3U8Ts.getFile();
                        }else
                            urls = basePath + m3U8Ts.getFile();
                        conn = (HttpURLConnection) new URL(urls).openConnection();
                        conn.setConnectTimeout(connTimeout);
                        conn.setReadTimeout(readTimeout);
                        int status = conn.getResponseCode();
                        // Any status but 200, redirects included, pauses the task and reports the
                        // status code as the error message.
                        if (status != 200) {
                            handlerError(new Throwable(String.valueOf(conn.getResponseCode())), WHAT_ON_ERROR);
                            return;
                        }
                        inputStream = conn.getInputStream();
                        // curLenght 代表下载的文件大小
                        m3U8Ts.setFileSize(conn.getContentLength());
                        // A file with the expected size is skipped but still counted in curTs,
                        // with no progress message; otherwise the file is rewritten from the
                        // start, not resumed.
                        if (!saveFile.exists() || saveFile.length() != conn.getContentLength()) { // 本地文件不存在或大小不一致时下载
                            fileOutputStream = new FileOutputStream(saveFile);
                            // Each worker allocates 8,388,608 bytes, so three workers hold about
                            // 24 MiB at once.
                            byte[] buffer = new byte[1024 * 1024 * 8];// 每次存8MB
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                // pause sets isStop, so a worker stops after its current chunk and
                                // leaves a partial file, which the size check refetches later.
                                if (isStop) {// 如果任务暂停
                                    return;
                                }
                                curLenght += len;
                                fileOutputStream.write(buffer,0,len);
                                // This adds len, the bytes just written, to totalFileSize; both
                                // counters are updated from several pool threads at once.
                                totalFileSize += len;
                            }
                            curTs++;
                            // itemFileSize takes the size of whichever file raised curTs to
                            // exactly 3; it stays 0 on runs with fewer downloads.
                            if(curTs==3)
                                itemFileSize = saveFile.length();
                            // One progress message is posted per file actually downloaded.
                            mHandler.sendEmptyMessage(WHAT_ON_PROGRESS);
                        } else {
                            curTs++;
                        }
                    } catch (MalformedURLException e) {
                        handlerError(e, WHAT_ON_ERROR);
                    } catch (IOException e) {
                        handlerError(e, WHAT_ON_ERROR);
                    } finally {
                        // Close errors are ignored so that both streams still get a close attempt.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            }
                        }
                        if(fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 判断文件是否位于指定目录之内
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Appending the separator keeps a sibling such as /a/bc from matching base /a/b; dir
        // itself does not count as inside.
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    /**
     * 处理异常或出错
     */
    private void handlerError(Throwable throwable, int wa) {
        // 如果不是因为正在转换
        if (!"Task running".equals(throwable.getMessage()))
            pause();
        // 当前为暂停
        if ("thread interrupted".equals(throwable.getMessage())) {
            // A "thread interrupted" error pauses the task but posts nothing to the listener.
            return;
        }

        // The message is delivered on mHandler's thread, where the code in wa picks the listener
        // error code.
        Message msg = mHandler.obtainMessage();
        msg.obj = throwable;
        msg.what = wa;
        mHandler.sendMessage(msg);
    }

    /**
     * 下载任务可以被暂停后再开启。
     */
    public void pause() {
        // isStop halts workers after their current chunk, and shutdownNow interrupts the pool
        // threads and drops queued entries.
        isStop = true;
        if (sendProgressTimer != null) {
            sendProgressTimer.cancel();
            sendProgressTimer = null;
        }
        this.isRunning = false;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (onDownloadListener != null) {
            // The listener receives the M3U8 taken from the task at download time, not the one
            // stored after parsing.
            onDownloadListener.onDownloadPause(m3U8);
        }
        curTs = 0;
        totalTs = 0;
        curLenght = 0;
        itemFileSize = 0;
        taskUrl = null;
    }

    /**
     * 删除下载任务
     */
    public void delete() {
        // Unlike pause, this leaves isStop unchanged, keeps the executor reference and does not
        // notify the listener.
        if (sendProgressTimer != null) {
            sendProgressTimer.cancel();
            sendProgressTimer = null;
        }
        this.isRunning = false;
        if (executor != null) {
            executor.shutdownNow();
        }
        curTs = 0;
        totalTs = 0;
        curLenght = 0;
        itemFileSize = 0;
        taskUrl = null;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Same reset as pause without setting isStop or notifying the listener; mHandler calls it
        // after success.
        if (sendProgressTimer != null) {
            sendProgressTimer.cancel();
            sendProgressTimer = null;
        }
        this.isRunning = false;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        curTs = 0;
        totalTs = 0;
        curLenght = 0;
        itemFileSize = 0;
        taskUrl = null;

    }



    /**
     * 获取当前下载任务的URL
     */
    public String getTaskUrl() {
        // Returns null after pause, delete or release.
        return taskUrl;
    }

}
