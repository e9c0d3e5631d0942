/*
 * Tab pager for course study records. getArrayId names the course_study_record string array as the
 * tab source, and getPagerAdapter builds a CourseStudyRecordPagerAdapter over the titles it is
 * given. When the fragment is created with the boolean argument "finish" set, the pager opens on
 * its second tab instead of the first.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.mine.CourseStudyRecordPagerAdapter;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseCusTabViewPagerFragment;

/**
 * 进度记录fragment
 */

public class CourseStudyRecordPagerFragment extends BaseCusTabViewPagerFragment{
    /**
     * Stays false when the fragment has no arguments. It is read once, in init.
     */
    private boolean finish;
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        if(getArguments() != null){
            finish = getArguments().getBoolean("finish");
        }
    }

    @Override
    protected BasePagerAdapter getPagerAdapter(FragmentManager fm, List<String> data_list) {
        return new CourseStudyRecordPagerAdapter(fm,data_list);
    }

    @Override
    public void setPagerAdapterData(List<String> titles) {
        super.setPagerAdapterData(titles);

        // This runs after super has set the adapter data, so page index 1 exists by the time it is
        // selected.
        if(finish){
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    protected int getArrayId() {
        return R.array.course_study_record;
    }

    @Override
    protected List<String> getTitleArray() {
        return null;
    }
}
