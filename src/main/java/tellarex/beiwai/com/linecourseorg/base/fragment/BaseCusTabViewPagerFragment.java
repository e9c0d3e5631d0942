/*
 * Base fragment for a segment tab bar linked to a view pager. After the views are bound, initData
 * picks the tab titles and keeps every page in memory. After a short delay it asks the subclass
 * for a pager adapter built from those titles. The tab bar and the pager then drive each other:
 * picking a tab turns the page, and swiping to a page highlights its tab.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.Arrays;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;

public abstract class BaseCusTabViewPagerFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    protected SegmentTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    protected ViewPager mViewPager;

    private List<String> mtitles;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.base_cus_tab_fragment_viewpager;
    }

    @Override
    protected void initWidget(View mContentView) {
        super.initWidget(mContentView);
        initTabLayoutMode();
    }

    /**
     * Empty hook that runs after initWidget binds the views; subclasses may override it.
     */
    protected void initTabLayoutMode() {
    }

    @Override
    protected void initData() {
        super.initData();
        // A non-empty list from getTitleArray wins; otherwise the titles come from the
        // string-array resource named by getArrayId.
        if (getTitleArray() != null && !getTitleArray().isEmpty()) {
            setTitles(getTitleArray());
        } else {
            mtitles = Arrays.asList(setTitle());
        }
        // The limit equals the page count, so with 3 titles all 3 pages stay alive while swiping.
        mViewPager.setOffscreenPageLimit(mtitles.size());
        // Adapter setup runs 100 ms later on the pager's message queue, not inside initData.
        mViewPager.postDelayed(() -> {
            setPagerAdapterData(mtitles);
        }, 100);
    }

    protected abstract List<String> getTitleArray();

    protected abstract int getArrayId();

    private String[] setTitle() {
        return getResources().getStringArray(getArrayId());
    }

    private void setTitles(List<String> titles) {
        mtitles = titles;
    }

    public void setPagerAdapterData(List<String> titles) {
        try{
            BasePagerAdapter pagerAdapter = getPagerAdapter(getChildFragmentManager(), titles);
            // The tab labels come from the same list as the adapter, so tab index i matches page
            // i.
            mTabLayout.setTabData(titles.toArray(new String[0]));
            mViewPager.setAdapter(pagerAdapter);
            mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    mViewPager.setCurrentItem(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mTabLayout.setCurrentTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }catch (IllegalStateException e){

        }
    }

    protected abstract BasePagerAdapter getPagerAdapter(FragmentManager fragmentManager,List<String> titles);

}
