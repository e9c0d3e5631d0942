/*
 * Hosts the pager of course information pages. init keeps the course code, the essence flag and
 * the whole argument bundle. getArrayId chooses which array of page paths the base pager uses from
 * the essence flag. getPagerAdapter passes the code, flag and bundle on to
 * CourseDetailPagerAdapter, so keys such as desUrl and essenceUrl reach the child pages.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.CourseDetailPagerAdapter;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseViewPagerFragment;

/**
 * 课程信息相关页面
 */
public class CourseDetailPagerFragment extends BaseViewPagerFragment {

    private String courseCode;
    private String essence;
    private Bundle arguments;


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseCode = bundle.getString("courseCode");
            essence = bundle.getString("essence");
            // The full bundle is kept so the adapter can forward keys beyond courseCode and
            // essence.
            arguments = bundle;
        }

    }

    @Override
    protected int getArrayId() {
        // essence "1" selects the "_add" page array. null or any other value selects the base
        // array, and "1".equals avoids a null check.
        return "1".equals(essence) ? R.array.select_center_course_info_add :
                R.array.select_center_course_info;
    }

    @Override
    protected List<String> getTitleArray() {
        return null;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter(FragmentManager fm, List<String>
            paths) {
        CourseDetailPagerAdapter pagerAdapter = new CourseDetailPagerAdapter(fm, paths);
        pagerAdapter.setCourseCode(courseCode);
        pagerAdapter.setEssence(essence);
        pagerAdapter.setArguments(arguments);
        return pagerAdapter;
    }
}
