/*
 * Builds the course-detail tab pages. getFragmentAtPosition reads the title at the requested
 * position from mTitles, which BasePagerAdapter holds from the constructor's titles list. It maps
 * that title to a fixed index and creates the matching fragment. Every created fragment gets the
 * bundle last passed to setBundle as its arguments, so setBundle has to run before pages are
 * created, or the fragments get null arguments.
 */
package com.dallevia.www.courselearning.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import com.dallevia.www.basiclib.fragment.BaseFragment;
import com.dallevia.www.courselearning.fragment.CourseEssenceFragment;
import com.dallevia.www.courselearning.fragment.CourseIntroFragment;
import com.dallevia.www.courselearning.fragment.CourseObjectiveFragment;
import com.dallevia.www.courselearning.fragment.CourseResourceListFragment;
import com.dallevia.www.courselearning.fragment.OutLineListFragmentV2;

import java.util.List;

public class CourseContentPagerAdapter extends BasePagerAdapter {

    private Context mContext;

    private Bundle bundle;

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public CourseContentPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    @Override
    protected BaseFragment getFragmentAtPosition(int position) {

        // The page type is chosen from the title text, not from the position. The titles list can
        // therefore leave out or reorder tabs, and each tab still gets the right fragment.
        String title = mTitles.get(position);

        // Stays -1 when the title equals none of the five strings in the switch below.
        int i = -1;
        switch (title){
            case "简介" : i = 0; break;
            case "大纲" : i = 1; break;
            case "精华" : i = 2; break;
            case "资料" : i= 3; break;
            case "考核" : i = 4; break;
        }

        // An index of -1 matches no case, so the method returns null. Every title given to the
        // constructor therefore has to be exactly one of the five strings matched above.
        switch (i){
            case 0:
                CourseIntroFragment courseIntroFragment = new CourseIntroFragment();
                courseIntroFragment.setArguments(bundle);
                return courseIntroFragment;
            case 1:
                OutLineListFragmentV2 outLineListFragment = new OutLineListFragmentV2();
                outLineListFragment.setArguments(bundle);
                return outLineListFragment;
            case 2:
                CourseEssenceFragment courseEssenceFragment = new CourseEssenceFragment();
                courseEssenceFragment.setArguments(bundle);
                return courseEssenceFragment;
            case 3:
                CourseResourceListFragment courseResourceListFragment = new CourseResourceListFragment();
                courseResourceListFragment.setArguments(bundle);
                return courseResourceListFragment;
            case 4:
                CourseObjectiveFragment courseObjectiveFragment = new CourseObjectiveFragment();
                courseObjectiveFragment.setArguments(bundle);
                return courseObjectiveFragment;
        }
        return null;
    }
}
