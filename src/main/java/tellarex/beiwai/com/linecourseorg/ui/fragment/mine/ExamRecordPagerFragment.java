/*
 * Tab pager for exam records. getArrayId names the exam_record string array as the tab source, and
 * the pages come from an ExamRecordPagerAdapter built over the titles the base class passes in.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.mine.ExamRecordPagerAdapter;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseCusTabViewPagerFragment;

/**
 * 考核记录fragment
 */

public class ExamRecordPagerFragment extends BaseCusTabViewPagerFragment{
    @Override
    protected BasePagerAdapter getPagerAdapter(FragmentManager fm, List<String> data_list) {
        // Builds a new adapter on each call from the fragment manager and title list it is given.
        return new ExamRecordPagerAdapter(fm,data_list);
    }

    @Override
    protected int getArrayId() {
        return R.array.exam_record;
    }

    @Override
    protected List<String> getTitleArray() {
        return null;
    }
}
