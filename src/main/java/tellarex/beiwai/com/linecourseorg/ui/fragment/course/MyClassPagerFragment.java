/*
 * Sets up a tabbed view pager for the user's classes. MyClassPagerAdapter builds the pages from
 * the tab titles, and getArrayId names R.array.mycourse as the titles' string array.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.course;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.course.MyClassPagerAdapter;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseCusTabViewPagerFragment;

public class MyClassPagerFragment extends BaseCusTabViewPagerFragment {
    @Override
    protected BasePagerAdapter getPagerAdapter(FragmentManager fm, List<String> titles) {
        return new MyClassPagerAdapter(fm, titles);
    }

    @Override
    protected int getArrayId() {
        return R.array.mycourse;
    }

    @Override
    protected List<String> getTitleArray() {
        // Returns null; no title list is built in code.
        return null;
    }
}
