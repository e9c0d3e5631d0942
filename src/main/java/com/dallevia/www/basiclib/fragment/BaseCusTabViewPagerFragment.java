/*
 * Builds a tabbed pager. initWidget finds the tab strip and pager in the layout, then initData
 * picks the titles, attaches an adapter whose page count follows them and binds the tabs to the
 * pager. initData uses the views found in initWidget, so it must run after it. Titles and pages
 * share indexes: title i labels getItemFragment(i).
 */
package com.dallevia.www.basiclib.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dallevia.www.R;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 自定义标签栏（SlidingTabLayout）加ViewPager的fragment基类；每页的Fragment由getItemFragment提供
 */
public abstract class BaseCusTabViewPagerFragment extends BaseFragment {

    protected SlidingTabLayout mTabLayout;
    protected ViewPager mViewPager;
    /**
     * Set once in initData; when it comes from the string array it is a fixed-size list, so adding
     * or removing titles throws.
     */
    protected List<String> mtitles;

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        mTabLayout = $(R.id.tab_layout);
        mViewPager = $(R.id.viewpager);
    }

    @Override
    protected void initData() {
        super.initData();
        // Titles from getTitleArray win when non-empty; otherwise the string array named by
        // getArrayId is used.
        if (getTitleArray() != null && !getTitleArray().isEmpty()) {
            mtitles = getTitleArray();
        } else {
            mtitles = Arrays.asList(getResources().getStringArray(getArrayId()));
        }
        // Keeps every page alive, so switching tabs never recreates a page fragment.
        mViewPager.setOffscreenPageLimit(mtitles.size());
        mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // setViewPager needs the pager to have its adapter already, and the titles passed match
        // the adapter's count because both come from mtitles.
        mTabLayout.setViewPager(mViewPager, mtitles.toArray(new String[0]));
    }

    protected abstract List<String> getTitleArray();

    protected abstract int getArrayId();

    /**
     * 第position页（与mtitles同序）的Fragment
     */
    protected abstract Fragment getItemFragment(int position);

    /**
     * 页数和标题取自mtitles，每页交给getItemFragment创建
     */
    protected class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getItemFragment(position);
        }

        @Override
        public int getCount() {
            return mtitles == null ? 0 : mtitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No null check: the adapter is only created after mtitles has been set.
            return mtitles.get(position);
        }
    }
}
