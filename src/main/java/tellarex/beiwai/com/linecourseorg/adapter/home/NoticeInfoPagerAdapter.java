/*
 * Provides the two notice tabs: position 0 is the notice list, and every other position gets the
 * system message list.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.NoticeListFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.SystemMessageListFragment;

public class NoticeInfoPagerAdapter extends BasePagerAdapter {

    public NoticeInfoPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm,titles);
    }

    @Override
    protected BaseFragment getFragmentAtPosition(int position) {
      // Each call returns a new fragment; no instance is cached here.
      if(position == 0){
          return new NoticeListFragment();
      }else{
          return new SystemMessageListFragment();
      }
    }
}
