/*
 * Supplies the pages of the course pager. Each call builds a new course fragment whose "status"
 * argument is the position as text, so tab 0 receives "0" and tab 2 receives "2", while the title
 * list goes to the base adapter.
 */
package tellarex.beiwai.com.linecourseorg.adapter.course;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.course.MyCourseFragment;

/**
 * 选项卡（课程）中我的课程pager适配器
 *
 */

public class MyCoursePagerAdapter extends BasePagerAdapter {
    public MyCoursePagerAdapter(FragmentManager fm, List<String> list) {
        super(fm, list);
    }

    @Override
    protected BaseFragment getFragmentAtPosition(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("status", position + "");
        MyCourseFragment fragment = new MyCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
