/*
 * Base for a fragment that shows a TabLayout over a ViewPager of child fragments. initData uses
 * the list from getTitleArray as the tab titles when it is non-empty, and otherwise the string
 * array from getArrayId. It keeps every page in memory through the offscreen limit, and after a
 * 100 ms delay asks the subclass for a BasePagerAdapter built on the child fragment manager.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.view.View;

import androidx.annotation.ArrayRes;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;

public abstract class BaseViewPagerFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    protected ViewPager mViewPager;

    @BindView(R.id.tab_layout)
    protected TabLayout mTabLayout;

    /**
     * 标题
     */
    private List<String> mtitles;

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        initTabLayoutMode();
    }

    @Override
    protected void initData() {
        super.initData();

        //设置标题
        if (getTitleArray() != null && !getTitleArray().isEmpty()) {
            setTitles(getTitleArray());
        } else {
            mtitles = Arrays.asList(setTitle());
        }
        // The limit equals the page count, so with 4 titles all 4 pages stay alive and switching
        // tabs never recreates one.
        mViewPager.setOffscreenPageLimit(mtitles.size());

        //延迟100毫秒 设置adapter
        mViewPager.postDelayed(() -> setPagerAdapterData(mtitles),100);
    }

    protected void initTabLayoutMode() {

    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.base_fragment_viewpager;
    }


    /**
     * 返回标签文字资源id
     * @return 字符串数组资源id
     */
    @ArrayRes
    protected abstract int getArrayId();


    private String[] setTitle() {
        return getResources().getStringArray(getArrayId());
    }

    private void setTitles(List<String> mtitles) {
        this.mtitles = mtitles;
    }

    protected abstract List<String> getTitleArray();

    /**
     * 重写此方法，设置adapter和绑定Viewpager和mTabLayout
     *
     * @param titles mTabLayout标题
     */
    public void setPagerAdapterData(List<String> titles) {
        // Any IllegalStateException in this block is swallowed; if the fragment is detached when
        // the delayed call runs, getChildFragmentManager throws it and the pager is left without
        // an adapter.
        try {

            BasePagerAdapter adapter = getPagerAdapter(getChildFragmentManager(), titles);
            // Tabs are added by hand first, but setupWithViewPager afterwards rebuilds the tabs
            // from the adapter's page titles.
            for (int i = 0; i < titles.size(); i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(i)));
            }

            mViewPager.setAdapter(adapter);
            mTabLayout.setupWithViewPager(mViewPager);
        } catch (IllegalStateException e) {
        }
    }

    protected abstract BasePagerAdapter getPagerAdapter(FragmentManager childFragmentManager, List<String> titles);



}
