/*
 * Lists the unfinished video downloads of one course for the current user and mirrors the progress
 * of the M3U8 download service onto them. init binds to the service and starts a one-second timer
 * that reads the binder's current task and posts a "title,progress,state" string to a static
 * handler. The handler updates or removes the matching row in the shared static list and refreshes
 * the adapter. renderContainer loads rows from the database and builds the adapter, and
 * onDataSuccessReceived starts the service when rows exist. Edit and cancel callbacks from the
 * parent pager toggle check mode, in which select-all and delete act on the selected rows.
 */
package com.dallevia.www.courselearning.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.fragment.BaseDetailFragment;
import com.dallevia.www.basiclib.utils.AppSysUtils;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.FileUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.courselearning.adapter.DownloadingVideoAdapter;
import com.dallevia.www.courselearning.service.M3U8DownloadService;
import com.dallevia.www.db.dao.UcloudDownloadVideoInfoDao;
import com.dallevia.www.db.model.UcloudDownloadVideoInfo;
import com.m3u8.downloader.bean.M3U8Task;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;

/**
 * Gets edit and cancel callbacks only while resumed, because it adds itself to the pager's
 * listener list in onResume and removes itself in onPause.
 */
public class DownloadingFragment extends BaseDetailFragment<UcloudDownloadVideoInfo> implements DownloadVideoPagerFragment.DownloadMenuClickListener , View.OnClickListener{

    ListView listview;
    LinearLayout linNodata;
    TextView tvSelectAll;
    TextView tvDel;
    LinearLayout llOpt;
    /**
     * Owned by this fragment; onDestroy cancels only its task, which stops further ticks from
     * posting progress.
     */
    private Timer timter;
    /**
     * Static like activity, adapter, binder and videoInfos, so the static DownloadHandler and the
     * timer can reach them without a fragment reference; a newer instance overwrites the values of
     * an older one.
     */
    private static String userId;
    private String courseCode;
    private static Activity activity;
    private Handler handler;
    private Intent service;
    private  static DownloadingVideoAdapter adapter;
    private static M3U8DownloadService.DownloadBinder binder;
    private ServiceConnection serviceConnection;
    /**
     * Root download folder; each video's files live under videoPath/courseCode/title, which is the
     * path the delete branch removes.
     */
    private String videoPath;
    private static List<UcloudDownloadVideoInfo> videoInfos;
    /**
     * Passed to every adapter that buildAdapter creates, so a rebuild keeps the current selection
     * mode.
     */
    private boolean checkMode;
    TextView tvNodata;
    /**
     * Both must be granted; lacksPermissions reports true if either is denied.
     */
    public static String[] permissionsREAD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The no-argument constructor binds the handler to the Looper of the thread that runs init, so
     * list and adapter changes happen there and not on the Timer thread.
     */
    private static class DownloadHandler extends Handler{
        /**
         * Keeps the last non-empty progress string, which is copied into the matching row.
         */
        private String currentProgress = "";
        @Override
        public void handleMessage(Message msg) {
            String object = (String) msg.obj;
            Log.i("Tag","========获取binder==="+object);
            String title = null;
            String progress = "";
            int status = 0;
            // The message comes from the timer as "title,progress,state", e.g. "a,b,2" gives title
            // "a", progress "b", status 2; a title containing a comma yields more than three
            // parts, leaving progress empty so the message changes nothing.
            String[] split = object.split(",");
            if (split.length == 3) {
                title = split[0];
                // A task whose progress prints as the text "null" is ignored entirely.
                if("null".equals(split[1])){
                    return;
                }
                progress = split[1];
                status = Integer.parseInt(split[2]);
            }
            // Empty progress means the message did not split into three parts, so no row or view
            // is touched.
            if (!TextUtils.isEmpty(progress)) {
                currentProgress = progress;
                if (status == 3) {//完成当前任务
                    UcloudDownloadVideoInfo dlVideoInfo = null;
                    // Rows are matched by title; only the first row with that title is taken.
                    for (UcloudDownloadVideoInfo dbInfo : videoInfos) {
                        if (dbInfo.title.equals(title)) {
                            dlVideoInfo = dbInfo;
                            break;
                        }
                    }
                    if (dlVideoInfo != null) {//正在下载中的列表移除当前完成的
                        // Removes the row from the list the adapter shows; the
                        // notifyDataSetChanged below then drops it from the screen.
                        videoInfos.remove(dlVideoInfo);
                    }
                    //发送广播-下载完成
                    Intent intent = new Intent();
                    intent.setAction("demo.service.downloading");
                    intent.putExtra("title", title);
                    intent.putExtra("status", 3);
                    if (activity != null) {
                        activity.sendBroadcast(intent);
                    }
                } else {
                    // For any other status the progress and status are copied onto the first row
                    // with this title, and the refresh below redraws it.
                    for (UcloudDownloadVideoInfo dbInfo : videoInfos) {
                        if (title.equals(dbInfo.title)) {
                            dbInfo.progress = currentProgress;
                            dbInfo.status = status;
                            break;
                        }
                    }
                }
                // The static adapter is the one most recently built by buildAdapter, which wraps
                // videoInfos.
                adapter.notifyDataSetChanged();
            }


            super.handleMessage(msg);
        }
    }
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Created before the timer starts so the first tick already has a handler to post to.
        handler = new DownloadHandler();
        timter = new Timer();
        // userId and courseCode select the database rows and are passed to the download service.
        userId = BFClassAppConfig.getUserId(mActivity);
        Bundle bundle = getArguments();
        if(bundle!=null){
            courseCode = bundle.getString("courseCode");
        }
        videoPath = FileUtils.getDownloadVideodir(mActivity);

        // Binding happens first; until onServiceConnected stores the binder, each tick returns
        // without doing anything.
        bindServer();
        // First tick runs at once, then every 1000 ms on the Timer's own thread.
        timter.schedule(timerTask, 0, 1000);// 定时器
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        listview = $(R.id.listview);
        linNodata = $(R.id.lin_nodownload_data);
        tvSelectAll = $(R.id.tv_select_all);
        tvDel = $(R.id.tv_del);
        llOpt = $(R.id.ll_opt);
        tvNodata = $(R.id.txt_no_video_data);
        //检查下载权限
        if (lacksPermissions()){//没有权限
            ToastUtils.getInstance().showBottomTip("未授权存储权限,请到应用设置界面授权.");
            mActivity.finish();
        }
    }
    /***
     * 检查读写权限
     */
    public boolean lacksPermissions() {
        // Returns true at the first denied permission and false only when every permission is
        // granted.
        for (String permission : permissionsREAD) {
            if (lacksPermission(mActivity, permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
    @Override
    protected int setContainerLayoutId() {
        return R.layout.cl_fragment_download_video;
    }

    @Override
    protected Observable<OperateResult<UcloudDownloadVideoInfo>> requestData() {
        // Rows are read from the local database in renderContainer rather than through this
        // observable.
        return noRequestOb();
    }

    @Override
    protected void renderContainer(OperateResult<UcloudDownloadVideoInfo> model) {
        // Kept in a static field so the static handler can send broadcasts; broadcasts elsewhere
        // are skipped while it is null.
        activity = mActivity;
        // Loads the rows still to be downloaded for this course and user into the static list
        // shared with the handler and adapter.
        videoInfos = UcloudDownloadVideoInfoDao
                .findAllUnDownloadVideos(courseCode,userId);
        if (tvSelectAll!=null){
            tvSelectAll.setOnClickListener(this);
        }
        if (tvDel!=null){
            tvDel.setOnClickListener(this);
        }
        buildAdapter();
    }
    @Override
    protected void onDataSuccessReceived() {
        super.onDataSuccessReceived();
        // The service is started with courseCode and userId only when there are rows to download;
        // with none, the no-data layout is shown instead.
        if(videoInfos!=null&&videoInfos.size()>0){
            Intent intent = new Intent(mActivity, M3U8DownloadService.class);
            intent.putExtra("courseCode",courseCode);
            intent.putExtra("userId",userId);
            mActivity.startService(intent);//启动下载服务
            if (linNodata!=null){
                linNodata.setVisibility(View.GONE);
            }
        }else{
            if (linNodata!=null){
                linNodata.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     *绑定服务
     */
    private void bindServer(){
        //下载服务已在运行时发送广播
        if(AppSysUtils.isServiceRunning(mActivity,"com.dallevia.www.courselearning.service.M3U8DownloadService")){
            Intent intent = new Intent();
            intent.setAction("demo.service.downloading");
            intent.putExtra("title", "");
            intent.putExtra("status", 1000);
            if (activity != null) {
                activity.sendBroadcast(intent);
            }
        }

         service = new Intent(mActivity, M3U8DownloadService.class);
         serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Stored statically so the timer task can poll it for the current task.
                binder = (M3U8DownloadService.DownloadBinder) service;
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
         // BIND_AUTO_CREATE creates the service if it is not already running.
         mActivity.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        // Broadcasts status 1003 with an empty title before unbinding and stopping the ticks.
        Intent intent = new Intent();
        intent.setAction("demo.service.downloading");
        intent.putExtra("title", "");
        intent.putExtra("status", 1003);
        if (activity != null) {
            activity.sendBroadcast(intent);
        }

        if (serviceConnection != null) {//解绑服务
            mActivity.unbindService(serviceConnection);
        }
         if(timerTask!=null){
             timerTask.cancel();
         }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        DownloadVideoPagerFragment.listeners.add(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DownloadVideoPagerFragment.listeners.remove(this);
    }

    @Override
    public void onEditClick() {
        //发送广播-编辑
        Intent intent = new Intent();
        intent.setAction("demo.service.downloading");
        intent.putExtra("title", "");
        intent.putExtra("status", 1002);
        if (activity != null) {
            activity.sendBroadcast(intent);
        }
        //开启选择
        for (UcloudDownloadVideoInfo info: videoInfos) {
            info.status = 5;//暂停所有正在下载中任务
        }
        checkMode = true;
        if (llOpt!=null){
            llOpt.setVisibility(View.VISIBLE);
        }
        // -1 is MATCH_PARENT for both sides; the 50 dp bottom margin keeps the list clear of the
        // now visible llOpt bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.setMargins(0, 0, 0, ViewUtils.dp2px(mActivity,50));
        if (listview!=null){
            listview.setLayoutParams(layoutParams);
        }
        if (adapter!=null){
            adapter.setCheckMode(checkMode);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelClick() {
        //关闭选择
        checkMode = false;
        if (llOpt!=null){
            llOpt.setVisibility(View.GONE);
        }
        // Restores a zero margin now that the llOpt bar is hidden again.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.setMargins(0, 0, 0, 0);
        if (listview!=null){
            listview.setLayoutParams(layoutParams);
        }
        if (adapter!=null){
            adapter.setCheckMode(checkMode);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the Timer thread, so it only posts messages to the handler and uses runOnUiThread
     * for the tip.
     */
    private TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {
            if (binder == null) {
                return;
            }
            // Read once: the service clears its current task on the main thread between ticks.
            M3U8Task task = binder.getM3U8Task();
            if (task == null) {
                return;
            }
            // State 6 shows a bottom tip on the UI thread and posts no progress message for that
            // tick.
            if (task.getState()==6) {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showBottomTip("剩余空间不足,无法满足下载！");
                    }
                });
                return;
            }

            // String.valueOf semantics apply, so a null progress becomes the text "null", which
            // the handler skips.
            String msg = task.getTitle() + "," + task.getProgress() +","+ task.getState();
            Message message = new Message();
            message.obj = msg;
            handler.sendMessage(message);
        }
    };

    @Override
    public void onClick(View v) {
        // Ignores a tap that comes too soon after the previous one.
        if (ViewUtils.isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.tv_select_all:
                // Toggles by the button's current text: the select-all text selects every row, and
                // any other text clears every row.
                if (tvSelectAll!=null&&"全选".equals(tvSelectAll.getText().toString())) {
                    for (UcloudDownloadVideoInfo info : videoInfos) {
                        info.selected = true;
                    }
                    tvSelectAll.setText("取消全选");
                } else {
                    for (UcloudDownloadVideoInfo info : videoInfos) {
                        info.selected = false;
                    }
                    if (tvSelectAll!=null){
                        tvSelectAll.setText("全选");
                    }
                }
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_del:
                // Each selected row's folder is deleted immediately, before the database delete,
                // and its title is collected for that delete.
                List<String> titles = new ArrayList<>();
                for (UcloudDownloadVideoInfo info : videoInfos) {
                    if (info.selected) {
                        titles.add(info.title);
                        Log.i("Tag","删除文件地址====="+videoPath+ File.separator+courseCode+File.separator+info.title);
                        //删除文件
                        FileUtils.deleteDir(new File(videoPath+ File.separator+courseCode+File.separator+info.title));
                    }
                }
                if (titles.size() > 0) {
                    // After the database delete succeeds, rows are reloaded, the adapter is
                    // rebuilt, and a status 1001 broadcast is sent.
                    Transaction.Success success = new Transaction.Success() {

                        @Override
                        public void onSuccess(@NonNull Transaction transaction) {
                            videoInfos = UcloudDownloadVideoInfoDao
                                    .findAllUnDownloadVideos(courseCode, userId);
                            buildAdapter();
                           //发送广播-删除
                            Intent intent = new Intent();
                            intent.setAction("demo.service.downloading");
                            intent.putExtra("title", "");
                            intent.putExtra("status", 1001);
                            mActivity.sendBroadcast(intent);

                            // When no unfinished rows remain for this course, the stored download
                            // total is cleared too.
                            if(videoInfos.size()==0){//全部删除清除下载总数
                                UcloudDownloadVideoInfoDao.delSumWhenDownloadIsNull(userId,courseCode);
                            }
                        }
                    };
                    // Deletes the rows with the collected titles for this course and user, then
                    // calls success.
                    UcloudDownloadVideoInfoDao.deleteDownloadingVideoInfos(courseCode,userId,titles,success);
                } else {
                    ToastUtils.getInstance().showBottomTip("请至少选择一个课程");
                }
                break;

        }
    }

    private void buildAdapter() {
        // A new adapter is built on every call and replaces the static one, so the handler
        // refreshes the adapter that is currently shown.
        adapter = new DownloadingVideoAdapter(mActivity, R.layout.cl_layout_down_loading, videoInfos);
        adapter.setUserId(userId);
        adapter.setCheckMode(checkMode);
        if (listview!=null){
            listview.setAdapter(adapter);
            // ListView shows linNodata by itself whenever the adapter is empty.
            listview.setEmptyView(linNodata);
        }

        if (videoInfos.size()>0&&adapter!=null){
            if (linNodata!=null){
                linNodata.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();

        }else{
            if (linNodata!=null){
                linNodata.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean isNeedNetwork() {
        // Returns false because the list comes from the local database and the download service.
        return false;
    }
}
