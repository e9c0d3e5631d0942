/*
 * Supplies the two pages of a course study record pager: not-yet-studied courses at position 0 and
 * studied courses at position 1.
 */
package tellarex.beiwai.com.linecourseorg.adapter.mine;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.mine.CourseHaveStudiedListFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.mine.CourseNotStudyListFragment;

public class CourseStudyRecordPagerAdapter extends BasePagerAdapter {

    private BaseFragment notStudyFragment;
    private BaseFragment haveStydiedFragment;

    public CourseStudyRecordPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    /**
     * Each call creates a new fragment and stores it in its field; any other position returns
     * null.
     */
    @Override
    protected BaseFragment getFragmentAtPosition(int position) {
        switch (position) {
            case 0:
                notStudyFragment = new CourseNotStudyListFragment();
                return notStudyFragment;
            case 1:
                haveStydiedFragment = new CourseHaveStudiedListFragment();
                return haveStydiedFragment;
            default:
                return null;
        }
    }

}
