/*
 * Supplies the two pages of the exam-record pager: position 0 is the unfinished-exam list and
 * position 1 the finished-exam list. The page titles are handed to BasePagerAdapter.
 */
package tellarex.beiwai.com.linecourseorg.adapter.mine;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.mine.ExamExpandableListFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.mine.ExamExpandableUnfinishedListFragment;

public class ExamRecordPagerAdapter extends BasePagerAdapter {
    private BaseFragment unFinishFragment;
    private BaseFragment finishedFragment;

    public ExamRecordPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    /**
     * Each call creates a new fragment and overwrites the matching field. Any position other than
     * 0 or 1 returns null.
     */
    @Override
    protected BaseFragment getFragmentAtPosition(int position) {
        switch (position) {
            case 0:
                unFinishFragment = new ExamExpandableUnfinishedListFragment();
                return unFinishFragment;
            case 1:
                finishedFragment = new ExamExpandableListFragment();
                return finishedFragment;
        }
        return null;
    }
}
