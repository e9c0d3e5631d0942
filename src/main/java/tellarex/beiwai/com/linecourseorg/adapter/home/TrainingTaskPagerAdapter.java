/*
 * Builds the pages of a training task pager, each a TaskOnGoingListFragment that differs only in
 * the taskFinishedKey argument: false at position 0 and true at every other position.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.TaskOnGoingListFragment;

/**
 *Function:培训班的任务列表 Pager
 *
 */
public class TrainingTaskPagerAdapter extends BasePagerAdapter {
    public TrainingTaskPagerAdapter(FragmentManager supportFragmentManager, List<String> titles) {
        super(supportFragmentManager, titles);
    }

    @Override
    protected BaseFragment getFragmentAtPosition(int position) {
        BaseFragment fragment;
        Bundle bundle = new Bundle();
        // Any position other than 0, not only 1, gets the finished list.
        if (position == 0) {
            // 进行中 false;已结束 true
            bundle.putBoolean("taskFinishedKey", false);
            fragment = new TaskOnGoingListFragment();
        } else {
            // 进行中 false;已结束 true
            bundle.putBoolean("taskFinishedKey", true);
            fragment = new TaskOnGoingListFragment();
        }
        // Each call creates a new fragment and bundle; nothing is cached here.
        fragment.setArguments(bundle);
        return fragment;
    }
}
