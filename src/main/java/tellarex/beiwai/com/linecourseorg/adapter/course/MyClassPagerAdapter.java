/*
 * Supplies the pages of the class pager. Each page is a new class list fragment whose "status"
 * argument is its tab position as text, so the first tab gets "0" and the second "1", while the
 * tab titles go to the base adapter.
 */
package tellarex.beiwai.com.linecourseorg.adapter.course;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.course.MyClassListFragment;

/**
 * 我的班级pagerAdapter
 *
 */

public class MyClassPagerAdapter extends BasePagerAdapter {
    public MyClassPagerAdapter(FragmentManager fm, List<String> list) {
        super(fm, list);
    }


    @Override
    protected BaseFragment getFragmentAtPosition(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("status", position + "");
        MyClassListFragment fragment = new MyClassListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
