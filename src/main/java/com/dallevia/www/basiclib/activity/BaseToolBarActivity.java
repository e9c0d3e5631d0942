/*
 * Gives activities a shared screen with a toolbar, a centred title, an optional bottom bar and a
 * content container whose fragments it swaps. setupViews binds these views from the layout
 * returned by setLayoutResourceId, so the navigation and title methods need it to have run first.
 * initAndRestoreFragment must run before switchFragment, because it sets mFragmentManager and
 * mCurrentFragment, which switchFragment reads and updates. replaceFragment and addFragment use
 * the same container but leave mCurrentFragment unchanged.
 */
package com.dallevia.www.basiclib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dallevia.www.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

public class BaseToolBarActivity extends BaseActivity {

    protected Toolbar mToolBar;
    protected BottomNavigationView mBottomBar;
    TextView tv_centerTitle;
    /**
     * Fragment that switchFragment treats as on screen; only initAndRestoreFragment and
     * switchFragment assign it.
     */
    protected Fragment mCurrentFragment;
    protected FragmentManager mFragmentManager;
    /**
     * May stay null, in which case taps on the drawer icon do nothing.
     */
    private BaseToolBarActivity.DrawerClickListener drawerClickListener;

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public DrawerClickListener getDrawerClickListener() {
        return drawerClickListener;
    }

    public void setDrawerClickListener(DrawerClickListener drawerClickListener) {
        this.drawerClickListener = drawerClickListener;
    }

    public interface DrawerClickListener  {
        void onDrawerClick();
    }

    /**
     * Null-checked so it can be called before setupViews; the navigation and title methods below
     * have no such check.
     */
    public void hideToolbar() {
        if(mToolBar != null) {
            mToolBar.setVisibility(View.GONE);
        }
    }

    public void showToolbar() {
        if(mToolBar != null) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }

    public void addNavigation() {
        mToolBar.setNavigationIcon(R.mipmap.cl_nav_back);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * True shows a close icon instead of the back arrow; in both cases a tap only finishes the
     * activity.
     */
    public void addNavigation(boolean closePage) {
        if(!closePage) {
            addNavigation();
        } else {
            mToolBar.setNavigationIcon(R.mipmap.cl_closepage);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * The listener is read at tap time, so one set after this call still receives the taps.
     */
    public void showDrawer() {
        mToolBar.setNavigationIcon(R.mipmap.cl_drawer);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawerClickListener != null) {
                    drawerClickListener.onDrawerClick();
                }
            }
        });
    }

    public void hideDrawer() {
        mToolBar.setNavigationIcon(null);
        mToolBar.setNavigationOnClickListener(null);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.cl_activity_main;
    }

    @Override
    protected void setupViews() {
        mToolBar = $(R.id.toolbar);
        mBottomBar = $(R.id.bottomBar);
        tv_centerTitle = $(R.id.center_title);
        // Subclasses hide the bottom bar by overriding showBottomBar to return false.
        if (!showBottomBar()) {
            mBottomBar.setVisibility(View.GONE);
        }
        initToolBar();
    }

    protected Bundle initBundleArguments() {
        return null;
    }

    private void initToolBar() {
    }

    protected void hideBottomBar() {
        mBottomBar.setVisibility(View.GONE);
    }

    protected boolean showBottomBar() {
        return true;
    }

    protected void setToolBarTitle(String title) {
        mToolBar.setTitle(title);
    }

    public void setCenterBarTitle(String title) {
        tv_centerTitle.setText(title);
    }

    public void setCenterBarTitleColor(int color){
        tv_centerTitle.setTextColor(color);
    }


    /**
     * A fragment already in contentContainer takes precedence, and defaultFragment is then never
     * added.
     */
    protected void initAndRestoreFragment(Bundle savedInstanceState,
                                          Fragment defaultFragment) {
        mFragmentManager = getSupportFragmentManager();
        mCurrentFragment = mFragmentManager
                .findFragmentById(R.id.contentContainer);

        FragmentTransaction transaction = mFragmentManager
                .beginTransaction();

        if (mCurrentFragment == null) {
            mCurrentFragment = defaultFragment;
            // initBundleArguments is called twice here, so an override should return an equivalent
            // bundle on each call.
            if (initBundleArguments() != null) {
                mCurrentFragment.setArguments(initBundleArguments());
            }
            // commitNow applies the replace at once, so getFragments below already lists the new
            // fragment.
            transaction.replace(R.id.contentContainer, mCurrentFragment)
                    .commitNow();
        }

        // A new transaction is begun here, since the one above may already have been committed.
        // That happens when savedInstanceState is set and the container was empty.
        if (savedInstanceState != null) {
            transaction = mFragmentManager.beginTransaction();
            List<Fragment> fragments = mFragmentManager.getFragments();

            // Hiding every fragment the manager holds and then showing mCurrentFragment leaves
            // only that one visible after restoration.
            for (int i = 0; fragments != null && i < fragments.size(); i++) {
                if (fragments.get(i) != null) {
                    transaction.hide(fragments.get(i));
                }
            }
            transaction.show(mCurrentFragment).commitNow();
        }
    }

    protected void switchFragment(Fragment newFragment) {
        this.switchFragment(newFragment, false);
    }

    protected void switchFragment(Fragment newFragment, boolean quick) {

        // Only class names are compared, so switching to another instance of the current
        // fragment's class returns here and keeps the first instance on screen.
        if (newFragment.getClass().getName()
                .equals(mCurrentFragment.getClass().getName())) {
            return;
        }

        FragmentTransaction transaction = mFragmentManager
                .beginTransaction();
        if (!quick) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }

        // An added fragment is only shown again, keeping its state; a new one is added beside the
        // hidden current one, so earlier fragments stay in the manager.
        if (newFragment.isAdded()) {
            transaction.hide(mCurrentFragment).show(newFragment)
                    .commitNowAllowingStateLoss();
        } else {
            transaction.hide(mCurrentFragment)
                    .add(R.id.contentContainer, newFragment)
                    .commitNowAllowingStateLoss();
        }
        mCurrentFragment = newFragment;
    }

    /**
     * commit is asynchronous and mCurrentFragment is not updated, so a later switchFragment hides
     * the fragment mCurrentFragment still names, not this one.
     */
    protected void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.contentContainer, fragment);
        fragmentTransaction.commit();
    }

    protected void addFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.add(R.id.contentContainer, fragment);
        fragmentTransaction.commit();
    }

}
