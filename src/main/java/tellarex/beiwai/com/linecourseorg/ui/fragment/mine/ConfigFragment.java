/*
 * Drives the settings page. It shows the installed version and, on tap, asks the presenter to
 * check for an upgrade; the presenter calls back into upgradeApp with the newest version, or with
 * null if there is none. The about and help pages open through JumpPage. At most one
 * UpgradeManager is kept, and its receiver is unregistered before the manager is replaced or the
 * fragment is destroyed.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dallevia.www.basiclib.utils.ToastUtils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.bean.BasVersion;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.presenter.mine.ConfigPresenterImpl;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.utils.upgrade.UpgradeManager;
import tellarex.beiwai.com.linecourseorg.view.mine.IConfigView;

/**
 * 系统设置：显示当前版本，可检查更新，并进入关于我们、帮助（帮助页里可进入意见反馈）。
 */
public class ConfigFragment extends BaseFragment implements IConfigView, View.OnClickListener {

    private TextView tvVersion;

    private ConfigPresenterImpl configPresenter;
    private UpgradeManager upgradeManager;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_config;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Created in init, before initWidget registers the click listeners that use it.
        configPresenter = new ConfigPresenterImpl(this);
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        tvVersion = $(R.id.tv_version);
        // Called only after tvVersion is assigned, because resetVersion does nothing while it is
        // null.
        resetVersion();
        $(R.id.rl_check_update).setOnClickListener(this);
        $(R.id.rl_about).setOnClickListener(this);
        $(R.id.rl_help).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores a second tap that follows the first too quickly, so one tap starts at most one
        // check or one page.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_check_update) {
            // 不是主页的检查：请求期间显示加载框，服务端的提示也会显示出来
            configPresenter.checkUpgrade(StringUtils.getVersionName(mActivity), false);
        } else if (id == R.id.rl_about) {
            JumpPage.jump(mActivity, new PageInfo("关于我们", AboutFragment.class));
        } else if (id == R.id.rl_help) {
            // 帮助页的 “意见反馈” 菜单需要 EventBus
            JumpPage.jumpWithEvent(mActivity, new PageInfo("帮助", HelpFragment.class));
        }
    }

    /**
     * 显示当前安装的版本（检查更新被取消时也回到这个状态）
     */
    @Override
    public void resetVersion() {
        // Guards against a presenter callback that arrives before initWidget has found the view.
        if (tvVersion != null) {
            tvVersion.setText("V" + StringUtils.getVersionName(mActivity));
        }
    }

    /**
     * 服务端返回新版本时弹出升级对话框；没有新版本（item 为空）时提示已是最新版本
     */
    @Override
    public void upgradeApp(BasVersion bean) {
        if (bean == null) {
            ToastUtils.getInstance().showBottomTip("当前已是最新版本");
            return;
        }
        // Releases the previous manager's receiver first, so repeated checks leave at most one
        // receiver registered.
        if (upgradeManager != null) {
            upgradeManager.unregisterReceiver();
        }
        upgradeManager = new UpgradeManager(mActivity, bean);
        // Calls equals on the literal, so a null flag gives false instead of throwing.
        upgradeManager.setForce("true".equals(bean.getIsForceUpdate()));
        upgradeManager.showUpdateDialog(false);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no receiver outlives the fragment.
        if (upgradeManager != null) {
            upgradeManager.unregisterReceiver();
            upgradeManager = null;
        }
        super.onDestroy();
    }
}
