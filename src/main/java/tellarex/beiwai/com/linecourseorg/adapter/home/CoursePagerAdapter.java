/*
 * Builds the two home course tabs: the course list at position 0 and today's live list at position
 * 1. Each new fragment is registered in MainActivity.listeners. Any other position returns null.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.MainActivity;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.CourseListFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.TodayLiveListFragment;

public class CoursePagerAdapter extends BasePagerAdapter {

    private CourseListFragment courseListFragment;
    private TodayLiveListFragment todayLiveListFragment;
    public CoursePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public CoursePagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    @Override
    protected Fragment getFragmentAtPosition(int position) {
        // Each call creates a new fragment and adds it to the shared listeners list. The fields
        // keep only the latest instance of each.
        switch (position){
            case 0:
                courseListFragment = new CourseListFragment();
                MainActivity.listeners.add(courseListFragment);
                return courseListFragment;
            case 1:
                todayLiveListFragment = new TodayLiveListFragment();
                MainActivity.listeners.add(todayLiveListFragment);
                return todayLiveListFragment;

        }

        return null;
    }
}
