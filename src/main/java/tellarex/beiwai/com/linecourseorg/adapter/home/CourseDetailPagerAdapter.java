/*
 * Supplies the pages of a course detail screen: intro, outline list and, when essence is "1", an
 * essence page. Each page gets a new fragment whose arguments carry the course code. When
 * setArguments was called, they also carry desUrl and essenceUrl. The setters must run before
 * pages are created, because the fields are read at creation.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dallevia.www.courselearning.fragment.CourseEssenceFragment;
import com.dallevia.www.courselearning.fragment.CourseIntroFragment;

import java.util.List;

import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.SelectCourseOutLineListFragment;

public class CourseDetailPagerAdapter extends BasePagerAdapter {
    private String courseCode;
    private String essence;
    public void setEssence(String essence) {
        this.essence = essence;
    }
    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }
    private Bundle arguments;
    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }


    public CourseDetailPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    @Override
    protected Fragment getFragmentAtPosition(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();

        // With essence "1", positions 0, 1 and 2 map to intro, outline and essence. Otherwise
        // position 0 is the intro and every later position is the outline list. A null essence
        // takes this second path.
        if("1".equals(essence)){
            if (position == 0) {
                fragment = new CourseIntroFragment();
            } else if (1 == position) {
                fragment = new SelectCourseOutLineListFragment();
            } else {
                fragment = new CourseEssenceFragment();
            }
        }else{
            if (position == 0) {
                fragment = new CourseIntroFragment();
            } else {
                fragment = new SelectCourseOutLineListFragment();
            }

        }
        // Every page gets the same course code, which is null if setCourseCode was never called.
        bundle.putString("courseCode",courseCode);
        if (arguments != null) {
            // 简介、精华页读取的地址
            bundle.putString("desUrl", arguments.getString("desUrl"));
            bundle.putString("essenceUrl", arguments.getString("essenceUrl"));
        }
        fragment.setArguments(bundle);
        return fragment;
    }

}
