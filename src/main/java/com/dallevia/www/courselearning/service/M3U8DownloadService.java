/*
 * Downloads a course's not-yet-downloaded videos for one user as M3U8 playlists, one at a time,
 * inside a background service. Each start intent reloads the pending records from the database,
 * turns each into an M3U8Task whose URL depends on its definition, and hands the first one to the
 * M3U8Downloader. A listener tracks the downloader's reports in curM3U8Task; on success it also
 * marks the record in the database and drops the task from m3U8Tasks. Control arrives as
 * broadcasts of one action string, whose status extra selects pause, resume, advance, reload,
 * pause-all or stop, and the service sends that same action itself. The task list, current task,
 * downloader and flag are fields shared by the start path, the listener, the receiver and the
 * binder.
 */
package com.dallevia.www.courselearning.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.dallevia.www.db.dao.UcloudDownloadVideoInfoDao;
import com.dallevia.www.db.model.UcloudDownloadVideoInfo;
import com.m3u8.downloader.bean.M3U8Task;
import com.m3u8.downloader.manager.M3U8Downloader;
import com.m3u8.downloader.manager.OnM3U8DownloadListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 高清和标清缓存
 */
public class M3U8DownloadService extends Service {
    private M3U8Downloader m3U8Downloader;
    /**
     * The task last reported by the listener or set through the binder; it is not always the head
     * of m3U8Tasks.
     */
    private M3U8Task curM3U8Task;
    /**
     * Pending tasks in database order; successful tasks are removed, and the stop cases set it to
     * null.
     */
    private List<M3U8Task> m3U8Tasks;
    private DownloadBinder mBinder;
    private List<UcloudDownloadVideoInfo> videoInfos;
    private DownloadingReceiver downloadingReceiver;
    private String courseCode;
    private String userId;
    /**
     * Set by broadcast status 1003 and cleared by 1000 or a matching 1004; only while it is true
     * does a success broadcast status 3.
     */
    private boolean isExitDownloadpage;

    public M3U8DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // mBinder is created in onCreate, which runs before any bind.
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY is returned only for a null intent, which a sticky restart delivers; a real
        // intent gets the superclass's result.
        if (buildDownloadInfoAndM3U8Task(intent)) {
            return START_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 创建Task和下载信息
     *
     * @param intent
     * @return true 表示intent为空
     */
    private boolean buildDownloadInfoAndM3U8Task(Intent intent) {
        if (intent == null) {
            return true;
        }
        userId = intent.getStringExtra("userId");
        courseCode = intent.getStringExtra("courseCode");
        // When no records come back, nothing is started, the earlier list and downloader stay, and
        // the method still returns false.
        videoInfos = UcloudDownloadVideoInfoDao.findAllUnDownloadVideos(courseCode, userId);
        if (null != videoInfos && !videoInfos.isEmpty()) {
            m3U8Tasks = new ArrayList<>();
            M3U8Task task;
            for (UcloudDownloadVideoInfo ucloudDownloadVideoInfo : videoInfos) {
                task = new M3U8Task();
                task.setState(ucloudDownloadVideoInfo.status);
                task.setCourseCode(ucloudDownloadVideoInfo.coursecode);
                task.setUserId(userId);
                // This replaces the status copied from the record, so every new task starts at
                // state 1, a state that downloadNext picks.
                task.setState(1);
                task.setVideoId(ucloudDownloadVideoInfo.videoId);
                // Definitions 0, 1 and 2 select the 270p, 360p and 720p playlist for the videoId;
                // any other value leaves the URL unset.
                if (ucloudDownloadVideoInfo.definition == 0) {
                    task.setUrl("https://video.example/" + ucloudDownloadVideoInfo.videoId +"_270p.m3u8");
                } else if(ucloudDownloadVideoInfo.definition == 1){
                    task.setUrl("https://video.example/" + ucloudDownloadVideoInfo.videoId +"_360p.m3u8");
                } else if(ucloudDownloadVideoInfo.definition == 2){
                    task.setUrl("https://video.example/" + ucloudDownloadVideoInfo.videoId +"_720p.m3u8");
                }
                task.setTitle(ucloudDownloadVideoInfo.title);
                m3U8Tasks.add(task);
            }
            // The downloader is kept across start intents until resetDownloadService or a stop
            // case sets the field back to null.
            if (m3U8Downloader == null) {
                m3U8Downloader = M3U8Downloader.getInstance(getApplicationContext());
            }
            curM3U8Task = m3U8Tasks.get(0);
            // The first task becomes current either way, but it is started only when getStatus()
            // returns 100, the value downloadNext also requires; otherwise the new list waits for
            // a later downloadNext.
            if (m3U8Downloader.getStatus() == 100) {
                m3U8Downloader.download(curM3U8Task, m3U8DownloadListener);
            }
        }
        return false;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new DownloadBinder();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("demo.service.downloading");
        downloadingReceiver = new DownloadingReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadingReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(downloadingReceiver, intentFilter);
        }
    }

    /**
     * @function 下载下一个
     */
    private void downloadNext() {
        // Starts only the first task, in list order, whose state is 1 or 4. With states [5, 1, 1]
        // the second task starts. Paused tasks (5) are skipped, and finished ones are already gone
        // from the list.
        if (m3U8Downloader == null || m3U8Downloader.getStatus() != 100) {
            return;
        }
        if (m3U8Tasks == null || m3U8Tasks.isEmpty()) {
            return;
        }
        Iterator<M3U8Task> iterator = m3U8Tasks.iterator();
        while (iterator.hasNext()) {
            M3U8Task m3U8Task = iterator.next();
            if (m3U8Task.getState() == 1 || m3U8Task.getState() == 4) {
                m3U8Downloader.download(m3U8Task, m3U8DownloadListener);
                return;
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Only the downloader and current task are dropped here; m3U8Tasks keeps its contents.
        if (m3U8Downloader != null) {
            m3U8Downloader.releaseAll();
            resetDownloadService();
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * @function 重置downloadService
     */
    private void resetDownloadService() {
        m3U8Downloader = null;
        curM3U8Task = null;
    }

    /**
     * Lets a bound client read or replace curM3U8Task. A replacement lasts until the next listener
     * callback overwrites it.
     */
    public class DownloadBinder extends Binder {

        public M3U8Task getM3U8Task() {
            return M3U8DownloadService.this.curM3U8Task;
        }

        /**
         * @param m3U8Task
         * @function 当前正在下载消息
         */
        public void setM3U8Task(M3U8Task m3U8Task) {
            M3U8DownloadService.this.curM3U8Task = m3U8Task;
        }
    }


    private OnM3U8DownloadListener m3U8DownloadListener = new OnM3U8DownloadListener() {

        @Override
        public void onDownloadPrepare(M3U8Task task) {
        }

        @Override
        public void onDownloadProgress(M3U8Task task) {
            // Each callback adopts the task the downloader reports, so curM3U8Task follows the
            // downloader rather than the list.
            curM3U8Task = task;
            curM3U8Task.setState(2);
            curM3U8Task.setProgress(task.getProgress());
        }

        @Override
        public void onDownloadSuccess(M3U8Task task) {
            curM3U8Task = task;
            curM3U8Task.setState(3);
            // The database record is matched by title and userId, not by videoId.
            UcloudDownloadVideoInfoDao.updateDownloadVideoInfo(curM3U8Task.getTitle(), userId);
            if (!(m3U8Tasks.isEmpty())) {
                // Removal uses M3U8Task equality, so only a task the list holds is dropped. Later
                // downloadNext calls then cannot pick it again.
                if (m3U8Tasks.contains(curM3U8Task)) {
                    m3U8Tasks.remove(curM3U8Task);
                }
            }
            // The status 3 broadcast comes back to this service's own receiver, which starts the
            // next pending task or stops the service once the list is empty.
            if (isExitDownloadpage) {
                Intent intent = new Intent();
                intent.setAction("demo.service.downloading");
                intent.putExtra("title", task.getTitle());
                intent.putExtra("status", 3);
                sendBroadcast(intent);
            }
        }

        @Override
        public void onDownloadPause(M3U8Task task) {
            curM3U8Task = task;
            curM3U8Task.setState(5);
        }

        @Override
        public void onDownloadError(M3U8Task task, String errMsg) {
            curM3U8Task = task;
            Intent intent = new Intent();
            intent.setAction("demo.service.downloading");
            intent.putExtra("title", task.getTitle());
            // Status 4 has no case in the receiver, so within this service the failed task simply
            // stays current and keeps its earlier state.
            intent.putExtra("status", 4);
            sendBroadcast(intent);
        }
    };

    private class DownloadingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("demo.service.downloading")) {
                // A broadcast without a status extra reads as 0, which matches no case and is
                // ignored.
                int status = intent.getExtras().getInt("status");
                String title = intent.getExtras().getString("title");

                switch (status) {
                    case 3:
                        // An empty or null queue means nothing is left, so the downloader is
                        // released and the service stops itself.
                        if (m3U8Tasks == null || m3U8Tasks.isEmpty()) {
                            if (m3U8Downloader != null) {
                                m3U8Downloader.releaseAll();
                            }
                            m3U8Tasks = null;
                            curM3U8Task = null;
                            m3U8Downloader = null;
                            stopSelf();
                        } else {
                            downloadNext();
                        }
                        break;
                    case 5:
                        // Pauses the task with that title, or only marks it state 5 if it is
                        // queued.
                        pauseDowloadByTitle(title);
                        break;
                    case 1:
                        // Resumes or queues the task with that title; see reDownload for the three
                        // branches.
                        reDownload(title);
                        break;
                    // Status 1004 (MyDownloadAdapter deleting a course) stops the downloads like 1000
                    // when that course is the one this service downloads.
                    case 1004:
                        if (!TextUtils.equals(courseCode, intent.getExtras().getString("coursecode"))) break;
                    // Full stop: the downloader is cleared rather than released, every field is
                    // nulled and the service stops. A 1004 with an equal course code falls through
                    // to here, and TextUtils.equals treats two nulls as equal.
                    case 1000:
                        isExitDownloadpage = false;
                        if (m3U8Downloader != null) {
                            m3U8Downloader.clear();
                            m3U8Downloader = null;
                        }
                        curM3U8Task = null;
                        m3U8Tasks = null;
                        videoInfos = null;
                        stopSelf();
                        break;
                    // Reload: with no downloader the broadcast is ignored; otherwise the queue is
                    // rebuilt from the database, as on a start intent, and its head is started
                    // without the status check.
                    case 1001:
                        if (m3U8Downloader == null) {
                            return;
                        }
                        m3U8Downloader.clear();
                        videoInfos = UcloudDownloadVideoInfoDao.findAllUnDownloadVideos(courseCode, userId);
                        if (null != videoInfos && !videoInfos.isEmpty()) {
                            m3U8Tasks = new ArrayList<>();
                            M3U8Task task;
                            for (UcloudDownloadVideoInfo ucloudDownloadVideoInfo : videoInfos) {
                                task = new M3U8Task();
                                // Here the state is set to 1 directly; the record's status is not
                                // copied.
                                task.setState(1);
                                task.setCourseCode(ucloudDownloadVideoInfo.coursecode);
                                task.setUserId(userId);
                                task.setVideoId(ucloudDownloadVideoInfo.videoId);
                                if (ucloudDownloadVideoInfo.definition == 0) {
                                    task.setUrl("https://video.example/" + ucloudDownloadVideoInfo.videoId +"_270p.m3u8");
                                } else if(ucloudDownloadVideoInfo.definition == 1){
                                    task.setUrl("https://video.example/" + ucloudDownloadVideoInfo.videoId +"_360p.m3u8");
                                } else if(ucloudDownloadVideoInfo.definition == 2){
                                    task.setUrl("https://video.example/" + ucloudDownloadVideoInfo.videoId +"_720p.m3u8");
                                }
                                task.setTitle(ucloudDownloadVideoInfo.title);
                                m3U8Tasks.add(task);
                            }
                            curM3U8Task = m3U8Tasks.get(0);
                            if (m3U8Downloader != null) {
                                m3U8Downloader.download(curM3U8Task, m3U8DownloadListener);
                            } else {
                                m3U8Downloader = M3U8Downloader.getInstance(getApplicationContext());
                                m3U8Downloader.download(curM3U8Task, m3U8DownloadListener);
                            }
                        } else {
                            if (m3U8Downloader != null) {
                                m3U8Downloader.releaseAll();
                            }
                            m3U8Tasks = null;
                            curM3U8Task = null;
                            m3U8Downloader = null;
                            stopSelf();
                        }
                        break;
                    // Pause all: the downloader pauses the current task only when getStatus()
                    // returns 200, but every queued task and the current task are marked 5, so
                    // downloadNext will skip them until they are resumed.
                    case 1002:
                        if (m3U8Downloader != null && curM3U8Task != null) {
                            if (m3U8Downloader.getStatus() == 200) {
                                m3U8Downloader.pause(curM3U8Task);
                            }
                        }
                        if (m3U8Tasks != null && !m3U8Tasks.isEmpty()) {
                            for (M3U8Task m3U8Task : m3U8Tasks) {
                                m3U8Task.setState(5);
                            }
                        }
                        if (curM3U8Task!=null) {
                            curM3U8Task.setState(5);
                        }
                        break;
                    // Only sets the flag; no download state changes.
                    case 1003:
                        isExitDownloadpage = true;
                        break;

                }
            }
        }
    }

    /**
     * @param title
     * @function 暂停指定标题的下载
     */
    private void pauseDowloadByTitle(String title) {
        // curM3U8Task is dereferenced below, so this relies on a current task existing whenever
        // the downloader does.
        if (m3U8Downloader == null) {
            return;
        }
        if (curM3U8Task.getTitle().equalsIgnoreCase(title)) {
            // State 2 is set by onDownloadProgress. After it becomes 5 here, downloadNext skips
            // this task and takes the next task in state 1 or 4.
            if (curM3U8Task.getState() == 2) {
                curM3U8Task.setState(5);
                m3U8Downloader.pause(curM3U8Task);
                downloadNext();
            } else {
                curM3U8Task.setState(5);
                if (m3U8Downloader.getStatus() != 100) {
                    m3U8Downloader.pause(curM3U8Task);
                }
            }

        } else {
            // Titles are compared ignoring case, and the first match wins.
            if (m3U8Tasks.isEmpty() || title.isEmpty()) {
                return;
            }
            for (M3U8Task m3U8Task : m3U8Tasks) {
                if (m3U8Task.getTitle().equalsIgnoreCase(title)) {
                    m3U8Task.setState(5);
                    // The queued task becomes current through the binder, so a later pause or
                    // resume by title matches it directly.
                    mBinder.setM3U8Task(m3U8Task);
                    return;
                }
            }
        }
    }

    /**
     * 重新下载
     *
     * @param title
     * @function 重新下载
     */

    private void reDownload(String title) {
        if (m3U8Downloader == null) {
            return;
        }
        // For the current task, state 2 means it is already running; any other state starts it
        // unless getStatus() returns 200.
        if (curM3U8Task.getTitle().equalsIgnoreCase(title)) {
            if (curM3U8Task.getState() == 2) {
                return;
            } else {
                if (m3U8Downloader.getStatus() != 200) {
                    m3U8Downloader.download(curM3U8Task, m3U8DownloadListener);
                }
            }
        } else {
            // If the current task is not in state 2, the matching queued task is set to 1 and
            // started at once, unless getStatus() returns 200.
            if (curM3U8Task.getState() != 2) {
                if (m3U8Tasks.isEmpty() || title.isEmpty()) {
                    return;
                }
                for (M3U8Task m3U8Task : m3U8Tasks) {
                    if(m3U8Task.getTitle().equalsIgnoreCase(title)) {
                        m3U8Task.setState(1);
                        if(m3U8Downloader.getStatus() != 200) {
                            m3U8Downloader.download(m3U8Task,m3U8DownloadListener);
                        }
                        return;
                    }
                }
            } else {
                if (m3U8Tasks.isEmpty() || title.isEmpty()) {
                    return;
                }
                for (M3U8Task m3U8Task : m3U8Tasks) {
                    if (m3U8Task.getTitle().equalsIgnoreCase(title)) {
                        m3U8Task.setState(1);
                        // While another task is in state 2, the match is only set to 1 and made
                        // current. It waits for downloadNext, and the next progress callback
                        // replaces curM3U8Task again.
                        mBinder.setM3U8Task(m3U8Task);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate; resetting then drops the downloader
        // and current task but keeps the list.
        if(downloadingReceiver != null){
            unregisterReceiver(downloadingReceiver);
        }
        resetDownloadService();
    }


}
