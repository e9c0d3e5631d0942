/*
 * Supplies the three pages of a learning-time ranking pager: weekly, monthly and overall.
 * Positions 0 and 1 build the same fragment class and differ only in the boolean "week" argument,
 * while position 2 builds a different ranking fragment with no arguments.
 */
package tellarex.beiwai.com.linecourseorg.adapter.mine;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.mine.LearnTimeRankFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.mine.WeekOrMonthLearnTimeRankFragment;

public class BillBoardPagerAdapter extends BasePagerAdapter {

    private BaseFragment weekBillBpardFragment;

    private BaseFragment monthBillBpardFragment;

    private BaseFragment totalBillBpardFragment;

    public BillBoardPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    /**
     * Builds a new fragment on every call and stores it in the matching field, which then holds
     * the most recent one; any position outside 0 to 2 returns null.
     */
    @Override
    protected BaseFragment getFragmentAtPosition(int position) {
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                bundle.putBoolean("week", true);
                weekBillBpardFragment = new WeekOrMonthLearnTimeRankFragment();
                weekBillBpardFragment.setArguments(bundle);
                return weekBillBpardFragment;
            case 1:
                bundle.putBoolean("week", false);
                monthBillBpardFragment = new WeekOrMonthLearnTimeRankFragment();
                monthBillBpardFragment.setArguments(bundle);
                return monthBillBpardFragment;
            case 2:
                totalBillBpardFragment = new LearnTimeRankFragment();
                return totalBillBpardFragment;
            default:
                return null;
        }
    }
}
