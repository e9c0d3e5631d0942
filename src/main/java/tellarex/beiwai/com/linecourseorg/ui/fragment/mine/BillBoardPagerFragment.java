/*
 * Tab pager of billboards: it gives the base tab pager a BillBoardPagerAdapter built from the
 * fragment manager and the tab titles. It also names the string array resource bill_board_tab for
 * the tabs.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.mine.BillBoardPagerAdapter;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseCusTabViewPagerFragment;

/**
 *  gather billboard
 */
public class BillBoardPagerFragment extends BaseCusTabViewPagerFragment {

    @Override
    protected BasePagerAdapter getPagerAdapter(FragmentManager fm, List<String> titles) {

        return new BillBoardPagerAdapter(fm, titles);
    }

    @Override
    protected int getArrayId() {

        return R.array.bill_board_tab;
    }

    /**
     * Returns null; titles are provided here only through the resource id from getArrayId.
     */
    @Override
    protected List<String> getTitleArray() {
        return null;
    }

}
