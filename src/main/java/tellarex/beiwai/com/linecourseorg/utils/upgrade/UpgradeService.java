/*
 * Downloads an update package over HTTP inside a bound service and then hands it to the installer.
 * A client binds with a URL and title in the intent, which onBind turns into the target file path
 * and notification text, then calls start on the returned binder. A background thread streams the
 * file and reports through a main-thread Handler that updates the progress notification, sends
 * "service.upgrade.manager" broadcasts and finally runs the install step. A connectivity receiver
 * registered in onCreate aborts the job when the network drops, deleting the file and posting a
 * failure notice. Plain fields such as the path, canceled and serviceIsDestroy are shared between
 * the binder, the download thread and the handler.
 */
package tellarex.beiwai.com.linecourseorg.utils.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.MainActivity;
import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.utils.FileUtils;
import com.dallevia.www.basiclib.utils.NetworkUtils;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;

public class UpgradeService extends Service {


    public static final String BUNDLE_KEY_DOWNLOAD_URL = "download_url";
    public static final String BUNDLE_KEY_TITLE = "title";
    /**
     * NOTIFY_ID is the in-progress notification; FAIL_NOTIFY_ID is reused for the network-failure
     * notice and for the download-complete foreground notification.
     */
    private static final int NOTIFY_ID = 0;
    private static final int FAIL_NOTIFY_ID = 1;
    private UpdateBinder binder;

    private String downloadUrl;
    /**
     * Template with one %s placeholder; onBind fills it with the title extra by formatting the
     * current value of this field.
     */
    private String mTitle = "正在下载%s";
    /**
     * Starts as the directory from FileUtils; onBind appends the package file name, so start
     * relies on a bind having completed the path first.
     */
    private String downloadApkPath = FileUtils.getDownloadApkPath();
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private int progress;//当前进度
    /**
     * Set by the binder's cancel and also after a download finishes in full; clients read it
     * through isCanceled.
     */
    private boolean canceled;
    private Thread downLoadThread;
    /**
     * Raised just before stopSelf when the network drops or progress reaches 100%, and exposed to
     * clients through the binder.
     */
    private boolean serviceIsDestroy = false;
    private Context mContext;
    @Override
    public void onCreate() {
        super.onCreate();
        mContext=this;
        binder = new UpdateBinder();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        stopForeground(true);
        //注册网络变化监听广播
        registerNetReceiver();
    }

    /**
     * The receiver stays registered for the whole service lifetime; onDestroy unregisters it.
     */
    private void registerNetReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(netReceive, intentFilter);
    }

    private BroadcastReceiver netReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkNet();//判断当前网络连接状态
            }
        }
    };

    private void checkNet() {
        // Only a lost connection is acted on; regaining it does nothing here. The partly written
        // file is removed so a later start does not install it as complete.
        if (!NetworkUtils.isNetworkConnected(BFClassApp.getInstance())) {//判断网络是否可用
            File apkFile = new File(downloadApkPath);
            if (apkFile != null && apkFile.exists()) {//判断文件是否存在，存在则删除
                apkFile.delete();
            }
            mNotificationManager.cancel(NOTIFY_ID);//清除下载通知弹窗
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentTitle("下载失败").setContentText("网络开小差了，请重新下载").setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true).setContentIntent(contentIntent);
            Notification mNotification = mBuilder.getNotification();
            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (mNotificationManager != null) {
                mNotificationManager.notify(FAIL_NOTIFY_ID, mNotification);
            }
            // The flag is raised before stopping so a client polling serviceIsDestroy sees the
            // stop; the fault extra carries the retry text on the same action used for progress.
            serviceIsDestroy = true;
            stopSelf();
            Intent intent = new Intent();
            intent.setAction("service.upgrade.manager");
            intent.putExtra("fault", mContext.getResources().getString(R.string.upgrade_retry));
            sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (netReceive != null) {//注销广播接收器
            try {
                // Nulling the field after a successful unregister prevents a second attempt; the
                // try absorbs the IllegalArgumentException thrown when the receiver is not
                // registered.
                unregisterReceiver(netReceive);
                netReceive = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The path and title are built by appending to and formatting the current field values.
        // Deleting an existing file here means the existence checks in start only see a file
        // written by this service.
        downloadUrl = intent.getStringExtra(BUNDLE_KEY_DOWNLOAD_URL);
        String apkName = StringUtils.getApkName(downloadUrl);
        downloadApkPath+=apkName;
        File apkFile = new File(downloadApkPath);
        if (apkFile != null && apkFile.exists()) {//判断文件是否存在，存在则删除
            apkFile.delete();
        }

        mTitle = String.format(mTitle, intent.getStringExtra(BUNDLE_KEY_TITLE));
        return binder;
    }

    /**
     * Handle returned to bound clients; its methods run on the caller's thread and either touch
     * service fields or post messages to mHandler.
     */
    public class UpdateBinder extends Binder {
        /**
         * 开始下载
         */
        public void start() {
            if (downLoadThread == null || !downLoadThread.isAlive()) {
                progress = 0;

                File updateFile = new File(downloadApkPath);
                // A file already at the path, finished by an earlier start, is installed straight
                // away instead of being downloaded again.
                if(updateFile.exists()){
                    installApk();
                }else{
                    setupNotification();
                    // The network work runs off the main thread and every outcome comes back
                    // through mHandler: 0 for an existing file, 1 and 0 from downloadUpdateFile,
                    // and 3 for any exception, including 404, other HTTP errors and timeouts.
                    new Thread() {
                        public void run() {
                            try {
                                File APKFile=new File(downloadApkPath);
                                if(APKFile.exists()){
                                    mHandler.sendEmptyMessage(0);
                                }else{
                                    downloadUpdateFile(downloadUrl, new File(downloadApkPath));
                                }
                            } catch (Exception e) {
                                mHandler.sendEmptyMessage(3);
                            }
                        }
                    }.start();
                }
            }
        }

        /**
         * 取消下载
         */
        public void cancel() {
            canceled = true;
        }

        /**
         * 获取当前下载进度
         */
        public int getProgress() {
            return progress;
        }

        /**
         * 是否取消
         */
        public boolean isCanceled() {
            return canceled;
        }

        /**
         * 是否停止服务
         */
        public boolean serviceIsDestroy() {
            return serviceIsDestroy;
        }

        /**
         * 通知栏消失
         */
        public void cancelNotification() {
            mHandler.sendEmptyMessage(2);
        }
    }

    private void installApk() {
        File apkfile = new File(downloadApkPath);
        // Does nothing when the file is missing, for example after a network drop deleted it.
        if (!apkfile.exists()) {
            return;
        }
        FileUtils.install(mContext,apkfile);
    }

    /**
     * 下载apk明细
     */
    public long downloadUpdateFile(String urlStr, File file) throws Exception {
        long downloadSize = 0;
        HttpURLConnection con = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            int percent = 0;
            int percentTemp = 0;
            URL url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestProperty("User-Agent", "PacificHttpClient");
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(20 * 1000);
            int totalSize = con.getContentLength();
            // Only 404 is rejected here; other error statuses make getInputStream throw, which the
            // download thread turns into message 3.
            if (con.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }
            in = con.getInputStream();
            // Passing false truncates any earlier content instead of appending.
            out = new FileOutputStream(file, false);
            byte buff[] = new byte[1024];
            int read;

            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
                downloadSize += read;
                // Progress moves in 2-point steps, at most one per read. The first chunk always
                // sends 2; after that a step is sent only once the real percent is at least two
                // above the last step. With totalSize 1000 and last step 2, 30 bytes give 3
                // (3-2<2, skipped) and 40 bytes give 4, so 4 is sent. A large chunk still advances
                // one step, so reports can lag the real percent.
                if (percentTemp != 0 && (int) (downloadSize * 100L / totalSize) - 2 < percentTemp) {
                    continue;
                }
                percentTemp += 2;
                percent = percentTemp;
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = percent;
                mHandler.sendMessage(msg);
            }

            // Message 0 makes the handler broadcast success and install; canceled is then set so
            // clients see the job as over.
            mHandler.sendEmptyMessage(0);
            canceled = true;
            return downloadSize;
        } finally {
            // Cleanup runs on success and failure alike; each call is guarded because setup can
            // fail before the connection or streams exist.
            if (con != null) {
                con.disconnect();
            }
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }

        }
    }

    private void setupNotification() {
        final long when = System.currentTimeMillis();
        // Tapping opens MainActivity; request code 1 keeps this PendingIntent apart from the code
        // 0 ones built for other notifications.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The layout's tv_download_state and pb_download are later changed by editing this
        // RemoteViews through mNotification.contentView.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification_show);
        contentView.setTextViewText(R.id.tv_download_state, mTitle);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("新版本").setContent(contentView).setTicker("新版本下载中").setWhen(when).setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true).setOngoing(true).setSmallIcon(R.mipmap.ic_launcher);
        mNotification = mBuilder.build();
        // The ongoing flag keeps the user from swiping the notice away while the download runs.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;//将下载信息做成常驻通知栏
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

    /**
     * 更新通知栏下载进度
     */

    private Handler mHandler = new Handler() {
        // Built without a Looper argument, the handler runs on the thread that created the
        // service, the main thread, so notification and broadcast work happens there. Codes: 1
        // progress, 0 file ready, 2 dismiss, 3 failure.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int rate = msg.arg1;
                    if (rate < 100) {
                        // The stored notification's views are edited in place and re-posted by the
                        // notify that follows the branch.
                        RemoteViews contentView = mNotification.contentView;
                        contentView.setTextViewText(R.id.tv_download_state, mTitle + "(" + rate + "%)");
                        contentView.setProgressBar(R.id.pb_download, 100, rate, false);
                        Intent intents = new Intent();
                        intents.setAction("service.upgrade.manager");
                        intents.putExtra("rate", String.valueOf(rate+"%"));
                        sendBroadcast(intents);
                    } else {
                        // At 100% the progress notice is replaced by one whose tap opens the
                        // installer through a content URI; the authority is the package name plus
                        // .fileprovider and must match a declared FileProvider, or getUriForFile
                        // throws.
                        mNotificationManager.cancel(NOTIFY_ID);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(downloadApkPath)), "application/vnd.android.package-archive");
                        Notification.Builder mBuilder = new Notification.Builder(mContext);
                        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
                        mBuilder.setContentTitle("下载完成").setContentText("点击安装").setSmallIcon(R.mipmap.ic_launcher);
                        mBuilder.setContentIntent(contentIntent);
                        Notification mNotification = mBuilder.getNotification();
                        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                        // startForeground under FAIL_NOTIFY_ID shows the completion notice, then
                        // the service stops itself.
                        startForeground(FAIL_NOTIFY_ID, mNotification);
                        serviceIsDestroy = true;
                        stopSelf();
                    }
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                    break;
                case 0:
                    // Sent when the file is complete or already present: tells listeners it
                    // succeeded, clears the progress notice and runs the install step.
                    Intent  intent = new Intent();
                    intent.setAction("service.upgrade.manager");
                    intent.putExtra("rate", mContext.getResources().getString(R.string.upgrade_success));
                    sendBroadcast(intent);
                    mNotificationManager.cancel(NOTIFY_ID);
                    installApk();
                    break;
                case 2:
                    mNotificationManager.cancel(NOTIFY_ID);
                    break;
                case 3:
                    // 下载失败（服务器报错或中途断开）：删掉没下完的安装包，免得重试时被当作已下载的包安装
                    new File(downloadApkPath).delete();
                    mNotificationManager.cancel(NOTIFY_ID);
                    // The retry text goes out as the fault extra, as on a network drop.
                    Intent fault = new Intent();
                    fault.setAction("service.upgrade.manager");
                    fault.putExtra("fault", mContext.getResources().getString(R.string.upgrade_retry));
                    sendBroadcast(fault);
                    break;
            }
        }
    };
}
