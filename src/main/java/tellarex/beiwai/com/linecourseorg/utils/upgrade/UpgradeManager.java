/*
 * Shows an in-app upgrade prompt over the Activity's content and runs the APK download and install
 * from its buttons. showUpdateDialog must run before any click or broadcast, because it binds the
 * views they use. The upgrade button checks the storage and install permissions, then either
 * installs the saved APK or starts and binds UpgradeService, whose binder start() begins the
 * download. A receiver registered in the constructor writes the service's progress, failure and
 * success text onto the upgrade button. install() reads that text as the current state. The owner
 * must call unregisterReceiver and may unbind through getConnection.
 */
package tellarex.beiwai.com.linecourseorg.utils.upgrade;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallevia.www.basiclib.utils.ToastUtils;

import java.io.File;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.bean.BasVersion;
import com.dallevia.www.basiclib.utils.FileUtils;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;

public class UpgradeManager implements View.OnClickListener {

    /**
     * Must be an Activity when showUpdateDialog runs, because it is cast to one to reach the
     * window's content root; the receiver is also registered and unregistered on it.
     */
    private Context mContext;
    /**
     * Supplies the version number, size and change text shown in the dialog, and the download URL
     * from getAppFileWhole; both the service and install() derive the APK file name from that URL.
     */
    private BasVersion basVersion;
    private UpgradeBroadcastReceiver mBroadcastReceiver;
    private View upgradeView;
    /**
     * When true the ignore button is hidden, both when the dialog opens and after a failure
     * broadcast; set it before showUpdateDialog.
     */
    private boolean isForce;
    private ViewGroup androidContentView;
    private LinearLayout llTop;
    private TextView tv_version,tv_size,tv_update_info,tv_ignore,tv_upgrade;
    /**
     * Replaced by each startUpdateService call and exposed so the owner can unbind the service.
     */
    private ServiceConnection conn;

    public void setForce(boolean force) {
        isForce = force;
    }

    public ServiceConnection getConnection() {
        return conn;
    }

    /**
     * Registers the receiver at once, so every instance must later be released through
     * unregisterReceiver on the same context.
     */
    public UpgradeManager(Context mContext, BasVersion basVersion) {
        this.mContext=mContext;
        this.basVersion=basVersion;
        mBroadcastReceiver = new UpgradeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("service.upgrade.manager");
        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    public void showUpdateDialog(boolean disableAnim){
        if(null==basVersion){return;}
        // The dialog is a view layered over the Activity's content root, not a separate window;
        // each call inflates and adds a new layer and rebinds the view fields to it.
        androidContentView=(ViewGroup) ((Activity)mContext).getWindow().findViewById(android.R.id.content);
        upgradeView =  LayoutInflater.from(mContext).inflate(R.layout.update_app_dialog, null);
        llTop=upgradeView.findViewById(R.id.ll_top);
        tv_version=upgradeView.findViewById(R.id.tv_version);
        tv_size=upgradeView.findViewById(R.id.tv_size);
        tv_update_info=upgradeView.findViewById(R.id.tv_update_info);
        tv_ignore=upgradeView.findViewById(R.id.tv_ignore);
        tv_upgrade=upgradeView.findViewById(R.id.tv_upgrade);

        tv_version.setText("版本: "+basVersion.getVersionNum());
        tv_size.setText("大小: "+basVersion.getAppFileSize());
        tv_update_info.setText(basVersion.getContent());
        tv_ignore.setOnClickListener(this);
        tv_upgrade.setOnClickListener(this);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        androidContentView.addView(upgradeView,params);
        // Unless disabled, the card grows from 60% to full size on both axes together over 300 ms.
        if(disableAnim){}else{
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(llTop, "scaleX",0.6f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(llTop,"scaleY", 0.6f, 1f);
            AnimatorSet set = new AnimatorSet();
            set.play(animatorX).with(animatorY);
            set.setDuration(300);
            set.start();
        }

        if(!isForce){
            tv_ignore.setVisibility(View.VISIBLE);
        }else{
            tv_ignore.setVisibility(View.GONE);
        }
    }


    /**
     * @Description 开启更新服务
     */
    private void startUpdateService() {


        // Binding delivers the service's local binder here. onBind has already stored the URL and
        // title from the intent, so start() downloads to the right path.
        conn = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                UpgradeService.UpdateBinder binder = (UpgradeService.UpdateBinder) service;
                if (binder != null) {
                    binder.start();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent intent = new Intent(mContext, UpgradeService.class);
        intent.putExtra(UpgradeService.BUNDLE_KEY_DOWNLOAD_URL,basVersion.getAppFileWhole());
        intent.putExtra(UpgradeService.BUNDLE_KEY_TITLE, basVersion.getVersionNum());
        // The service is both started and bound. Starting keeps it running apart from the binding,
        // while binding with BIND_AUTO_CREATE triggers onBind and then this connection's start
        // call.
        mContext.startService(intent);
        mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ignore:
                // Ignore only removes the overlay; the receiver stays registered.
                androidContentView.removeView(upgradeView);
                break;
            case R.id.tv_upgrade:

                downloadAPK();

                break;
        }
    }
    private void downloadAPK(){
        // Both storage permissions must already be granted; this method only checks them and shows
        // a toast otherwise, and it never requests them.
        if (ContextCompat.checkSelfPermission(BFClassApp.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(BFClassApp.getInstance(),Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = BFClassApp.getInstance()
                        .getPackageManager().canRequestPackageInstalls();
                // On Android 8.0+ without permission to install unknown apps, the settings page
                // opens and nothing is installed now; the user must tap upgrade again after
                // granting it.
                if (!hasInstallPermission) {
                    Uri packageURI = Uri.parse("package:" + BFClassApp.getInstance().getPackageName());
                    //注意这个是8.0新API
                    Intent intent = new Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    // 从Application启动Activity需要新任务栈
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BFClassApp.getInstance().startActivity(intent);
                } else {
                    install();
                }
            } else {
                install();
            }

        } else {
            ToastUtils.getInstance().showBottomTip("未授权存储权限，不能进行操作");
        }
    }
    /**
     * @Description 跳转应用宝更新
     */
    private void jumpYYBPage() {
        Uri uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=tellarex.beiwai.com.linecourseorg");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    /**
     * 显示市场app详情页
     *
     * @param marketPkg 应用市场包名
     * @param appPkg    app包名
     */
    private void launchAppDetail(String appPkg, String marketPkg) {
        try {
            // Nothing happens for an empty app package. An empty market package lets the system
            // pick the store, and any launch failure is only printed.
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BFClassApp.getInstance().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 安装下载完成的APK
     */
    private void install() {
        // The button's label doubles as the download state, set by the service's broadcasts. For
        // example, "42%" during a download matches none of the three strings, so a tap then does
        // nothing. The success label installs the saved file, or downloads again if the file is
        // gone. The upgrade and retry labels start a new download.
        if(mContext.getResources().getString(R.string.upgrade_success).equals(tv_upgrade.getText().toString().trim())){
            // The path is rebuilt the same way the service builds it: the download directory plus
            // the file name taken from the URL.
            String apkName = StringUtils.getApkName(basVersion.getAppFileWhole());
            String fileDir = FileUtils.getDownloadApkPath();
            String mSavePath = fileDir + apkName;
            File apkFile = new File(mSavePath);
            if(apkFile.exists()){
                FileUtils.install(mContext,apkFile);
            }else{
                startUpdateService();
            }
        }else if(mContext.getResources().getString(R.string.upgrade).equals(tv_upgrade.getText().toString().trim())){
            startUpdateService();
        }else if(mContext.getResources().getString(R.string.upgrade_retry).equals(tv_upgrade.getText().toString().trim())){
            startUpdateService();
        }
    }
    /**
     * @Description 注销广播接收器
     */
    public void unregisterReceiver() {
        //注销广播接收器
        if (mBroadcastReceiver != null) {
            // Must pair with the registration made in the constructor.
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
    }
    /**
     * 广播接收器
     */
    public class UpgradeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String rate = intent.getStringExtra("rate");
                String fault = intent.getStringExtra("fault");
                // A non-empty fault, such as the retry label sent when the network drops, replaces
                // the button text and shows ignore again unless forced. Otherwise the rate text, a
                // percentage or the success label, is shown and ignore stays hidden.
                if (!TextUtils.isEmpty(fault)) {
                    tv_upgrade.setText(fault);
                    if(!isForce){
                        tv_ignore.setVisibility(View.VISIBLE);
                    }else{
                        tv_ignore.setVisibility(View.GONE);
                    }
                } else {
                    tv_upgrade.setText(rate);
                    tv_ignore.setVisibility(View.GONE);
                }
            }
        }
    }
}
