/*
 * Hosts one course tab: a DrawerLayout whose left drawer shows a TrainClassListFragment and whose
 * main area shows a TrainCourseListFragment, both placed in initWidget and both given this
 * fragment's own arguments. The "status" argument is read in init; when it equals "1" the drawer
 * is locked closed against swipes and is unlocked only while it is open, so it has to be opened
 * through the toggle. While resumed, the fragment registers itself in MyCoursePagerFragment's
 * static lists, so taps on the pager's drawer icon, class-name text and search icon arrive here
 * through onDrawToggleClick and OnSearchViewClickListener. Drawer position is mirrored into the
 * shared Config.DRAWER_STATE_OPEN flag.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import tellarex.beiwai.com.linecourseorg.MainActivity;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.ui.activity.SearchActivity;
import com.dallevia.www.basiclib.utils.ViewUtils;

/**
 * 我的课程
 */

public class MyCourseFragment extends BaseFragment implements MyCoursePagerFragment.DrawerToggleClickListener, MyCoursePagerFragment.SearchViewOnClickListener {

    /**
     * Filled in by MyCourseFragment_ViewBinding and set back to null by unbind, which is why
     * setUserVisibleHint checks it for null.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    private TrainClassListFragment trainClassListFragment;
    private TrainCourseListFragment trainCourseListFragment;
    /**
     * The arguments bundle, handed to both child fragments so that they read the same status
     * value.
     */
    private Bundle bundle;
    private String status;

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        this.bundle = getArguments();
        if (this.bundle != null) {
            // Defaults to an empty string, so a missing status behaves like any value other than
            // "1".
            status = this.bundle.getString("status", "");
        }
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        //先初始化Fragments
        createFragments();
        // The children must exist before the transactions that place them, which is why
        // createFragments runs first.
        inflateCoursePage();
        if ("1".equals(status)) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            /**
             * Called when a drawer's position changes.
             *
             * @param drawerView   The child view that was moved
             * @param slideOffset  The new offset of this drawer within its range, from 0-1
             */
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // Only the exact end points update the flag. An intermediate offset such as 0.5
                // leaves it unchanged, so the flag holds the last fully open or fully closed
                // position.
                if (slideOffset == 1) {
                    Config.DRAWER_STATE_OPEN = true;
                } else if (slideOffset == 0) {
                    Config.DRAWER_STATE_OPEN = false;
                }
            }

            /**
             * Called when a drawer has settled in a completely open state.
             * The drawer is interactive at this point.
             *
             * @param drawerView Drawer view that is now open
             */
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Unlocked while open so the user can swipe it shut; onDrawerClosed locks it again
                // for status "1".
                if ("1".equals(status)) {
                    //设置可滑动drawableLayout
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }

            /**
             * Called when a drawer has settled in a completely closed state.
             *
             * @param drawerView Drawer view that is now closed
             */
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                if ("1".equals(status)) {
                    //设置不可滑动打开drawableLayout
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }

            /**
             * Called when the drawer motion state changes.
             *
             * @param newState The new drawer motion state
             */
            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    //创建2个Fragment
    private void createFragments() {
        // Both children receive the same bundle object, so a status of "0" or "1" applies to the
        // class list and the course list alike.
        trainClassListFragment = new TrainClassListFragment();
        trainClassListFragment.setArguments(bundle);
        trainCourseListFragment = new TrainCourseListFragment();
        trainCourseListFragment.setArguments(bundle);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_mycourse;
    }

    //抽屉toggle模式
    private void toggleDrawer() {
        // Only the START-side drawer is handled; toggling animates in both directions.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            //打开
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    //关闭抽屉
    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // Closes without animation, unlike toggleDrawer and setUserVisibleHint, and does
            // nothing if the drawer is already closed.
            drawerLayout.closeDrawer(GravityCompat.START, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, the drawer is closed so it is not left open for the next time this page is
        // shown.
        if (!isVisibleToUser) {
            //当前Fragment不可视
            if (drawerLayout != null) {
                //关闭Drawer
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        } else {
            //当前Fragment可视
            if (trainClassListFragment == null){
                // The child list is created in initWidget, so before that there is no checked
                // class name to show.
                return;
            }
            //获取当前选中班级名称
            String className = trainClassListFragment.getCheckedName();
            //设置TextView显示为该名称
            ((MainActivity) mActivity).setClassName(className);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is tied to onResume and onPause, so only resumed instances receive the
        // pager's clicks. These lists are static and are shared by every instance.
        MyCoursePagerFragment.drawerClickListeners.add(this);
        //注册到我的课程ViewPager中的Fragment列表
        MyCoursePagerFragment.myCourseFragments.add(this);
        MyCoursePagerFragment.searchViewOnClickListener.add(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyCoursePagerFragment.drawerClickListeners.remove(this);
        MyCoursePagerFragment.myCourseFragments.remove(this);
        MyCoursePagerFragment.searchViewOnClickListener.remove(this);
    }

    //填充课表页面
    private void inflateCoursePage() {
        //填充班级列表页面
        getChildFragmentManager().beginTransaction()
                .replace(R.id.left_drawer, trainClassListFragment)
                .commit();
        //填充已选课程列表页面
        getChildFragmentManager().beginTransaction()
                .replace(R.id.content_frame, trainCourseListFragment)
                .commit();
    }

    @Override
    public void onDrawToggleClick() {
        //判断当前Fragment是否可见
        if (!getUserVisibleHint()){
            // The pager notifies every registered instance, so only the page the user can
            // currently see toggles its drawer.
            return;
        }
        toggleDrawer();
    }

    /**
     * 搜索按钮的点击事件交给MyCourseFragment处理
     * @param position
     */
    @Override
    public void OnSearchViewClickListener(int position) {
        // Rapid repeat taps are ignored so that two search pages are not opened.
        if (ViewUtils.isFastDoubleClick()){
            return;
        }
        //position等于0  代表是班级Fragment
        if (position == 0 && "\u5168\u90e8\u57f9\u8bad\u73ed\u8bfe\u7a0b".equals(trainClassListFragment.getCheckedName())
                && TextUtils.isEmpty(trainClassListFragment.getTrainClassId())){
            //点击打开搜索页面
            Intent intent = new Intent(getContext(), SearchActivity.class);
            // Reached only on page 0 when the class list reports the same label it inserts for its
            // all-classes entry together with an empty class id. On any other page, or after a
            // specific class is chosen, a tap does nothing.
            Bundle bundle = new Bundle();
            // This value is always empty or null here, because the condition above required an
            // empty class id.
            bundle.putString("trainingIdKey",trainClassListFragment.getTrainClassId());
            bundle.putString("status","0");
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }
    }
}
