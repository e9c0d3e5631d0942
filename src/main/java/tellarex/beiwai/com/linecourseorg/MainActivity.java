/*
 * Hosts the app's main screen, where a bottom bar switches among the course centre, training task
 * and personal centre fragments, and each switch also resets the toolbar title, colours, settings
 * menu and notice entry. A filter popup is shown over a dimming view. When the user finishes
 * filtering, the result is passed to every listener in the static listeners list, which is cleared
 * when the activity is destroyed. init builds the fragments and presenters, including the static
 * offline presenter that a background sync thread uses once onResume starts it. Setup asks the
 * config presenter for an upgrade check, whose answer arrives in upgradeApp, and back must be
 * pressed twice within the allowed gap to leave.
 */
package tellarex.beiwai.com.linecourseorg;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;

import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.basiclib.view.IView;
import com.dallevia.www.courselearning.presenter.OfflinePresenterImpl;
import com.githang.statusbar.StatusBarCompat;
import com.tencent.bugly.crashreport.CrashReport;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.base.activity.BaseToolBarActivity;
import tellarex.beiwai.com.linecourseorg.bean.BasVersion;
import tellarex.beiwai.com.linecourseorg.bean.NoticeDetailResult;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.bean.TrainClass;
import tellarex.beiwai.com.linecourseorg.presenter.mine.ConfigPresenterImpl;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.CoursePagerFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.NoticeInfoPagerFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.TrainingTaskPagerFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.mine.ConfigFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.mine.MineCenterFragment;
import com.dallevia.www.basiclib.utils.FileUtils;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.utils.upgrade.UpgradeManager;
import tellarex.beiwai.com.linecourseorg.view.course.IRequestFilterDataView;
import tellarex.beiwai.com.linecourseorg.view.mine.IConfigView;
import tellarex.beiwai.com.linecourseorg.widget.FilterPopWindow;

/**
 * 主界面，通过底部选项卡切换学习中心、任务和我的页面
 */
public class MainActivity extends BaseToolBarActivity implements IView, IRequestFilterDataView, FilterPopWindow.FinishListener, IConfigView {

    public interface OnHighlightCilckLis {
        void onClick();
    }


    /**
     * Shared across the class; onFinish forwards filter results to each entry in list order, and
     * onDestroy empties it, so registrations do not outlive this activity instance.
     */
    public static List<FilterPopWindow.FinishListener> listeners = new ArrayList<>();
    /**
     * Gap in milliseconds within which a second back press exits, compared against backTime in
     * onBackPressed.
     */
    private final static long MAX_DOUBLE_BACK_DURATION = 1500;

    private CoursePagerFragment coursePagerFragment;
    private TrainingTaskPagerFragment trainingTaskPagerFragment;
    private MineCenterFragment mineFragment;
    private UpgradeManager upgradeManager;

    /**
     * Time of the last back press that showed the hint; because it starts at 0, the first press
     * always just shows the hint, since the current time is far past 1500 ms.
     */
    private long backTime = 0;
    private FilterPopWindow filterPopWindow;
    /**
     * Dimming overlay, made visible by showFilterMenu and hidden again by the popup's dismiss
     * listener.
     */
    View bg;
    private boolean isMultiOrgUser;
    private String orgName;
    private ConfigPresenterImpl configPresenter;
    /**
     * Static so that the static SyncThread can reach it; it must be assigned in init before
     * onResume starts the thread.
     */
    private static OfflinePresenterImpl courseLearningPresenter;
    private Thread syncThread;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Read from the "isMultyOrgUser" preference and false when unset; passed to
        // showChangeOrgBtn on the home tab and on resume.
        isMultiOrgUser = PrefUtils.getBoolean(this, "isMultyOrgUser", false);

        //服务器同步线程
        syncThread = new SyncThread();

        // Created once here; the same instances are passed to switchFragment on every tab change.
        coursePagerFragment = new CoursePagerFragment();
        trainingTaskPagerFragment = new TrainingTaskPagerFragment();
        mineFragment = new MineCenterFragment();

        //选项卡升级的网络操作
        configPresenter = new ConfigPresenterImpl(this);
        //离线操作
        courseLearningPresenter = new OfflinePresenterImpl(this, this);
        courseLearningPresenter.setMain(true);
        //判断当前需要显示的fragment
        initAndRestoreFragment(savedInstanceState, coursePagerFragment);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        bg = $(R.id.bg);
        filterPopWindow = new FilterPopWindow(MainActivity.this);
        filterPopWindow.setFinishListener(MainActivity.this);
        // On dismiss, the course pager's filter icon is refreshed from whether any filter is now
        // set, and the overlay is hidden again.
        filterPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (coursePagerFragment != null) {
                    coursePagerFragment.setFilterImage(filterPopWindow.hasFilter());
                }
                if (bg != null) {
                    bg.setVisibility(View.GONE);
                }
            }
        });
        orgName = PrefUtils.getString(BFClassApp.getInstance(), "orgName", "");
        setCenterBarTitle("学习中心");

        // Each tab sets the settings menu, org button, title, status bar and toolbar colour before
        // switching fragment; only the personal tab shows the settings menu and uses the mine_bg
        // colour. Returning true marks the tapped item as selected, including for unknown ids.
        mBottomBar.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.tab_home:
                    setSettingMenu(false);
                    showChangeOrgBtn(isMultiOrgUser);

                    setCenterBarTitle("学习中心");
                    StatusBarCompat.setStatusBarColor(MainActivity.this, Color.WHITE);
                    getToolBar().setBackgroundColor(getResources().getColor(R.color.white));
                    switchFragment(coursePagerFragment);
                    break;
                case R.id.tab_course:
                    setSettingMenu(false);
                    showChangeOrgBtn(false);
                    setCenterBarTitle(getString(R.string.task));
                    StatusBarCompat.setStatusBarColor(MainActivity.this, Color.WHITE);
                    getToolBar().setBackgroundColor(getResources().getColor(R.color.white));
                    switchFragment(trainingTaskPagerFragment);
                    break;
                case R.id.tab_mine:
                    setSettingMenu(true);
                    showChangeOrgBtn(false);
                    setCenterBarTitle(getString(R.string.tab_mine));
                    StatusBarCompat.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.mine_bg));
                    getToolBar().setBackgroundColor(getResources().getColor(R.color.mine_bg));
                    switchFragment(mineFragment);
                    break;
                default:
                    break;
            }
            return true;
        });
        if (configPresenter != null) {
            //升级APP，参数为当前的版本号
            configPresenter.checkUpgrade(FileUtils.getVersionName(BFClassApp.getInstance()), true);
        }
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Ignores rapid repeat taps, then shows the overlay and the popup at the top-left of the
     * window's decor view; nothing happens if setupViews has not yet created them.
     */
    public void showFilterMenu() {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        if (filterPopWindow != null && bg != null) {
            bg.setVisibility(View.VISIBLE);
            filterPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * 在页面切换的时候显示不同的 选项卡（我）的顶部菜单
     *
     * @param isCourseTab 是否是选项卡（我）
     */
    private void setSettingMenu(boolean isCourseTab) {
        // Clearing first keeps repeated tab switches from stacking a second copy of the settings
        // menu.
        getToolBar().getMenu().clear();
        if (isCourseTab) {
            noticeRelativeLayout.setVisibility(View.VISIBLE);
            noticeRelativeLayout.setOnClickListener(v -> {
                // The red dot is hidden before the double-click check, so even a tap ignored as
                // too fast clears it.
                dragTextView.setVisibility(View.GONE);
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                JumpPage.jump(MainActivity.this, new PageInfo(R.string.notice, NoticeInfoPagerFragment.class));
            });
            //加载设置Menu图标
            getToolBar().inflateMenu(R.menu.personal_setting_menu);
            getToolBar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // A too-fast tap is consumed by returning true; otherwise the config page
                    // opens and false is returned.
                    if (ViewUtils.isFastDoubleClick()) {
                        return true;
                    }
                    PageInfo pi = new PageInfo(R.string.system_config, ConfigFragment.class);
                    JumpPage.jump(MainActivity.this, pi);
                    return false;
                }
            });
        } else {
            noticeRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 多机构切换图标按钮，参数暂不使用，按钮始终隐藏
     *
     * @param b 是否为多机构用户
     */
    private void showChangeOrgBtn(boolean b) {
        //恩，暂时没有做切换，也不显示吧
        changeOrgImageView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Example: with a hint shown at 9,000 ms, a press at 10,000 gives a gap of 1,000, which is
        // not over 1,500, so the app exits. A press at 11,000 gives 2,000, which only shows the
        // hint again and resets backTime.
        long nowTime = System.currentTimeMillis();
        if (nowTime - backTime > MAX_DOUBLE_BACK_DURATION) {
            ToastUtils.getInstance().showBottomTip(R.string.double_click_close);
            backTime = nowTime;
        } else {
            // Moves the task to the background and frees RichText's resources before the normal
            // back handling runs.
            this.beforeOnBackPressed();
            RichText.recycle();
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showChangeOrgBtn(isMultiOrgUser);

        // A Thread can be started only once, so checking for NEW lets onResume run on every return
        // to the screen without starting it a second time, which would throw
        // IllegalThreadStateException.
        if (syncThread.getState() == Thread.State.NEW) {
            syncThread.start();
        }
    }

    /**
     * 退出前将应用移到后台
     */
    protected void beforeOnBackPressed() {
        // With false, moveTaskToBack succeeds only when this activity is the root of its task.
        moveTaskToBack(false);
    }

    @Override
    public void renderView(List<TrainClass> datas) {
        if (filterPopWindow != null) {
            filterPopWindow.renderView(datas);
        }
    }

    @Override
    public void upgradeApp(BasVersion basVersion) {
        if (basVersion != null) {
            upgradeManager = new UpgradeManager(this, basVersion);
            // The update is forced only when the server string is exactly "true"; null or any
            // other value gives an optional update. A null version skips the dialog entirely.
            upgradeManager.setForce("true".equals(basVersion.getIsForceUpdate()));
            upgradeManager.showUpdateDialog(true);
        }
    }

    public void setNoticeRedShow() {
        // Shows the notice red dot, which is hidden again when the notice area on the personal tab
        // is tapped.
        dragTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        //MainActivity 销毁的时候，listeners需要释放
        if (listeners != null) {
            listeners.clear();
        }
        super.onDestroy();
    }


    @Override
    public void resetVersion() {

    }

    @Override
    public void renderNotice(List<NoticeDetailResult> notices) {

    }

    /**
     * Relays the popup's finish callback, with the chosen course name and classes, to each
     * registered listener.
     */
    @Override
    public void onFinish(String courseName, List<TrainClass> trainClasses) {
        if (listeners != null) {
            for (FilterPopWindow.FinishListener listener : listeners) {
                listener.onFinish(courseName, trainClasses);
            }
        }
    }

    public void setClassName(String classNames) {
    }

    /**
     * 定义一个服务器同步的线程
     */
    private static class SyncThread extends Thread {
        @Override
        public void run() {
            // Prepares a Looper on this background thread before the sync call; loop() then keeps
            // the thread running to dispatch any messages posted to that looper.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            courseLearningPresenter.SyncCourseProgressCourse(true);
            Looper.loop();
        }
    }
}
