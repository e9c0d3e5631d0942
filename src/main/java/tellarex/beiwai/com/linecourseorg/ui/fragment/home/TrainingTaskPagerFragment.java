/*
 * Tabbed pager whose titles come from the mycourse string array and whose pages come from a
 * TrainingTaskPagerAdapter. It reads no arguments, so every instance shows the same tabs.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.TrainingTaskPagerAdapter;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseCusTabViewPagerFragment;

public class TrainingTaskPagerFragment extends BaseCusTabViewPagerFragment {

    @Override
    protected BasePagerAdapter getPagerAdapter(FragmentManager fragmentManager, List<String> arrays) {
        return new TrainingTaskPagerAdapter(fragmentManager,arrays);
    }

    @Override
    protected int getArrayId() {
        return R.array.mycourse;
    }

    @Override
    protected List<String> getTitleArray() {
        return null;
    }
}
