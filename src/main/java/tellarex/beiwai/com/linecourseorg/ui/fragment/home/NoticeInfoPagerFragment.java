/*
 * Tab pager for notice information. It supplies R.array.notice_info as its array id and
 * NoticeInfoPagerAdapter for the pages. init reads a fromJPush flag from the arguments; when the
 * flag is true, setPagerAdapterData moves the pager to the second page right after the base class
 * has set its data.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.NoticeInfoPagerAdapter;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseCusTabViewPagerFragment;

/**
 *  方法描述: 公告信息列表Fragment
 *
 **/
public class NoticeInfoPagerFragment extends BaseCusTabViewPagerFragment {

    /**
     * Defaults to false, including when the fragment has no arguments.
     */
    private boolean fromJPush = false;
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        if (getArguments() != null) {
            fromJPush = getArguments().getBoolean("fromJPush", false);
        }
    }

    @Override
    protected int getArrayId() {
        return R.array.notice_info;
    }
    @Override
    public void setPagerAdapterData(List<String> data) {
        // The base call runs first; only then does setCurrentItem(1) select the second page (index
        // 0 is the first).
        super.setPagerAdapterData(data);

        /**
         * 点击推送消息进来的时候， 直接跳转班级公告界面
         */
        if (fromJPush) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    protected BasePagerAdapter getPagerAdapter(FragmentManager fragmentManager, List<String> tabTitles) {
        return new NoticeInfoPagerAdapter(fragmentManager, tabTitles);
    }

    @Override
    protected List<String> getTitleArray() {
        // Returns null, while getArrayId supplies R.array.notice_info.
        return null;
    }
}
