/*
 * Tabbed fragment that finds a ViewPager and TabLayout and takes tab titles from getTitleArray or,
 * when that is null or empty, from the string array resource named by getArrayId. It then builds
 * the subclass's pager adapter on the child fragment manager and links it to the tabs. Adapter
 * setup is posted 100 ms after initData, and any IllegalStateException it throws is caught and
 * dropped.
 */
package com.dallevia.www.basiclib.fragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

public abstract class BaseViewPagerFragment extends BaseFragment {

  protected TabLayout mTabLayout;
  protected ViewPager mViewPager;
  protected List<String> mtitles;

  @Override
  protected void initWidget(View rootView) {
    super.initWidget(rootView);
    mViewPager = $(R.id.viewpager);
    mTabLayout = $(R.id.tab_layout);
    initTabLayoutMode();
  }

  protected void initTabLayoutMode() {
  }

  @Override
  protected void initData() {
    super.initData();
    if (getTitleArray() == null || getTitleArray().isEmpty())
      mtitles = Arrays.asList(setTitle());
    else
      setTitles(getTitleArray());
    // One offscreen page per title, so every page stays alive once created.
    mViewPager.setOffscreenPageLimit(mtitles.size());
    // Posted instead of run inline; the lambda reads mtitles when it is created, so a later
    // setTitles call does not affect this setup.
    mViewPager.postDelayed(() -> setPagerAdapterData(mtitles), 100);
  }
  protected String[] setTitle() {
    return this.getResources().getStringArray(getArrayId());

  }

  protected void setTitles(List<String> titles) {
    this.mtitles = titles;
  }

  @Override
  protected int setLayoutResourceId() {
    return R.layout.cl_fragment_viewpager;
  }

  protected abstract BasePagerAdapter getPagerAdapter(FragmentManager manager, List<String> titles);

  /**
   * 添加viewpager所需要显示的标题
   */
  public void setPagerAdapterData(List<String> titles) {
    try {
      // The child fragment manager makes the page fragments owned by this fragment.
      BasePagerAdapter pagerAdapter = getPagerAdapter(this.getChildFragmentManager(), titles);
      for (int i = 0; i < titles.size(); i++) {
        mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(i)));
      }
      mViewPager.setAdapter(pagerAdapter);
      // Links tab selection and page swipes so each follows the other.
      mTabLayout.setupWithViewPager(mViewPager);
    } catch (IllegalStateException ignored) {
    }
  }


  protected abstract int getArrayId();

  protected abstract List<String> getTitleArray();

}
