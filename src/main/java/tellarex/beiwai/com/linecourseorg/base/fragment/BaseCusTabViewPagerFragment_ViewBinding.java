/*
 * Binds the fragment's tab bar and pager fields from the inflated view and clears them again on
 * unbind.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;

import tellarex.beiwai.com.linecourseorg.R;

public class BaseCusTabViewPagerFragment_ViewBinding implements Unbinder {
    private BaseCusTabViewPagerFragment target;

    public BaseCusTabViewPagerFragment_ViewBinding(BaseCusTabViewPagerFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has a different type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SegmentTabLayout.class);
    }

    @Override
    public void unbind() {
        BaseCusTabViewPagerFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabLayout = null;
    }
}
