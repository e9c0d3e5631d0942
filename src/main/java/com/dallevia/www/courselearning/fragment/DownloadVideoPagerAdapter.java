/*
 * Pager adapter for the download screen: tab 0 builds a DownloadedFragment and tab 1 a
 * DownloadingFragment, each given the course code in its arguments.
 */
package com.dallevia.www.courselearning.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import com.dallevia.www.basiclib.fragment.BaseFragment;

import java.util.List;

/**
 * 已下载列表适配器
 */

public class DownloadVideoPagerAdapter extends BasePagerAdapter {

    private BaseFragment fragment;
    /**
     * Must be set before the pager creates pages; DownloadVideoPagerFragment sets it right after
     * construction.
     */
    private String courseCode;

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public DownloadVideoPagerAdapter(FragmentManager fm, List<String> arrayList) {
        super(fm, arrayList);
    }

    @Override
    protected BaseFragment getFragmentAtPosition(int position) {
        Bundle mBundle = new Bundle();
        mBundle.putString("courseCode", courseCode);
        // Tab positions must follow the order of the title array: 0 is the downloaded list, 1 the
        // in-progress list.
        switch (position) {
            case 0:
                fragment = new DownloadedFragment();
                break;
            case 1:
                fragment = new DownloadingFragment();
                break;
        }
        fragment.setArguments(mBundle);
        return fragment;
    }
}
