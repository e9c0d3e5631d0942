/*
 * Hosts a page with a toolbar, an optional bottom navigation bar and one content container, and
 * swaps fragments inside that container. Subclasses pick the first fragment through
 * initAndRestoreFragment, which also sets mFragmentManager and mCurrentFragment. switchFragment
 * relies on both, so it must only run after that call. The toolbar's navigation button closes the
 * activity, raises the drawer callback or does nothing, depending on which of addNavigation,
 * showDrawer or hideDrawer ran last. Subclasses turn the bottom bar off by returning false from
 * showBottomBar.
 */
package tellarex.beiwai.com.linecourseorg.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;

/**
 * 含有toolBar和bottomNavigationView的基本activity
 *
 */
public class BaseToolBarActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    protected Toolbar mToolBar;
    @BindView(R.id.bottomBar)
    protected BottomNavigationView mBottomBar;
    @BindView(R.id.center_title)
    TextView tv_centerTitle;
    @BindView(R.id.rl_resource)
    protected RelativeLayout noticeRelativeLayout;
    @BindView(R.id.dtv_notice)
    protected TextView dragTextView;
    @BindView(R.id.iv_change_org)
    protected ImageView changeOrgImageView;

    /**
     * Set by initAndRestoreFragment; replaceFragment and addFragment fetch the manager themselves
     * instead.
     */
    protected FragmentManager mFragmentManager;
    /**
     * The fragment visible in the container; switchFragment hides it, shows the next one and then
     * moves this pointer to the new one.
     */
    protected BaseFragment mCurrentFragment;

    /**
     * Read at click time, so it may be set before or after showDrawer.
     */
    private DrawerClickListener drawerClickListener;

    public interface DrawerClickListener {
        void onDrawerClick();
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public DrawerClickListener getDrawerClickListener() {
        return drawerClickListener;
    }

    public void setDrawerClickListener(DrawerClickListener drawerClickListener) {
        this.drawerClickListener = drawerClickListener;
    }

    public void hideToolbar() {
        mToolBar.setVisibility(View.GONE);
    }

    public void addNavigation() {
        mToolBar.setNavigationIcon(R.mipmap.nav_back);
        mToolBar.setNavigationOnClickListener(v -> BaseToolBarActivity.this.finish());
    }

    public void showDrawer() {
        mToolBar.setNavigationIcon(R.mipmap.drawer);
        // With no listener set, tapping the drawer icon does nothing.
        mToolBar.setNavigationOnClickListener(v -> {
            if (drawerClickListener != null) {
                drawerClickListener.onDrawerClick();
            }
        });
    }

    public void hideDrawer() {
        // Clearing both the icon and the listener leaves no navigation button and no click action.
        mToolBar.setNavigationIcon(null);
        mToolBar.setNavigationOnClickListener(null);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupViews() {
        // Only ever hides the bar; keeping the default true leaves its visibility as the layout
        // defines it.
        if (!showBottomBar()) {
            mBottomBar.setVisibility(View.GONE);
        }
        initToolBar();
    }

    private void initToolBar() {
        mToolBar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        noticeRelativeLayout.setVisibility(View.GONE);
    }

    protected void setToolBarTitle(String title) {
        mToolBar.setTitle(title);
    }

    public void setCenterBarTitle(String title) {
        tv_centerTitle.setText(title);
    }

    /**
     * 用于加载fragment布局
     *
     * @param savedInstanceState
     * @param mainFragment
     */
    protected void initAndRestoreFragment(Bundle savedInstanceState, BaseFragment mainFragment) {
        mFragmentManager = getSupportFragmentManager();
        // A fragment already in the container means the manager restored it, so the passed
        // mainFragment is not used and gets no arguments.
        mCurrentFragment = (BaseFragment) mFragmentManager.findFragmentById(R.id.contentContainer);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mCurrentFragment == null) {
            mCurrentFragment = mainFragment;
            if (initBundleArguments() != null) {
                mCurrentFragment.setArguments(initBundleArguments());
            }
            // commitNow runs the replace at once, so the fragment is attached before the
            // visibility pass below.
            ft.replace(R.id.contentContainer, mCurrentFragment).commitNow();
        }
        // Restored fragments come back with their own visibility, so every fragment the manager
        // holds is hidden and then only mCurrentFragment is shown; with three restored tabs, two
        // end hidden and the current one shown.
        if (savedInstanceState != null) {
            ft = mFragmentManager.beginTransaction();
            List<Fragment> fragments = mFragmentManager.getFragments();
            for (int i = 0; fragments != null && i < fragments.size(); i++) {
                if (fragments.get(i) != null) {
                    ft.hide(fragments.get(i));
                }
            }
            ft.show(mCurrentFragment).commitNow();
        }
    }

    /**
     * fragment切换
     *
     * @param fragment
     */
    protected void switchFragment(BaseFragment fragment) {
        switchFragment(fragment, false);
    }

    /**
     * fragment切换
     *
     * @param fragment
     * @param noAnimation 是否有切换动画  true没有
     */
    protected void switchFragment(BaseFragment fragment, boolean noAnimation) {
        // Compared by class name, so switching to a new instance of the class already shown is
        // ignored and the old instance stays.
        if (fragment.getClass().getName().equals(mCurrentFragment.getClass().getName())) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (!noAnimation) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        // An added fragment is only shown again, keeping its view and state; otherwise it is added
        // beside the hidden one rather than replacing it.
        if (fragment.isAdded()) {
            // Allowing state loss lets a switch after state was saved go through instead of
            // throwing, but that switch is not kept in the saved state.
            ft.hide(mCurrentFragment).show(fragment).commitNowAllowingStateLoss();
        } else {
            ft.hide(mCurrentFragment).add(R.id.contentContainer, fragment).commitNowAllowingStateLoss();
        }
        mCurrentFragment = fragment;
    }

    /**
     * 普通加载fragment
     *
     * @param fragment
     */
    protected void replaceFragment(Fragment fragment) {
        // Unlike switchFragment, this removes whatever is in the container, commits later rather
        // than at once, and leaves mCurrentFragment unchanged.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.contentContainer, fragment);
        ft.commit();
    }

    /**
     * 普通加载fragment
     *
     * @param fragment
     */
    protected void addFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Adds on top of existing fragments without hiding them and does not update
        // mCurrentFragment.
        ft.add(R.id.contentContainer, fragment);
        ft.commit();
    }

    protected boolean showBottomBar() {
        return true;
    }

    /**
     * 是否需要把参数传给子类fragment
     *
     * @return
     */
    protected Bundle initBundleArguments() {
        // A non-null Bundle becomes the first fragment's arguments, but only when
        // initAndRestoreFragment creates that fragment fresh.
        return null;
    }

}
