/*
 * Feeds a ViewPager one page per title and leaves fragment creation to subclasses.
 * FragmentPagerAdapter calls getItem only the first time a position is needed and keeps that
 * fragment in the FragmentManager afterwards.
 */
package com.dallevia.www.basiclib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager适配器基类：页面个数和标题来自mTitles，每页的Fragment由子类创建
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    /**
     * Null makes the pager empty; the one-argument constructor leaves it null until a subclass
     * assigns it.
     */
    protected List<String> mTitles;

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public BasePagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        mTitles = titles;
    }

    /**
     * 创建第position页的Fragment
     */
    protected abstract Fragment getFragmentAtPosition(int position);

    @Override
    public Fragment getItem(int position) {
        return getFragmentAtPosition(position);
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Non-null titles are indexed directly, so position must be below getCount.
        return mTitles == null ? null : mTitles.get(position);
    }
}
