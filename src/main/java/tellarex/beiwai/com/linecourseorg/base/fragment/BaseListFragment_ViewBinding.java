/*
 * Binds the four optional list views after the parent binding, and on unbind clears them before
 * the parent clears its own. Because every lookup is optional, a layout may omit any of these
 * views and the matching field is then null, which is why BaseListFragment checks each of them
 * before use.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import tellarex.beiwai.com.linecourseorg.R;

public class BaseListFragment_ViewBinding extends BasePageFragment_ViewBinding {
  private BaseListFragment target;

  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.smartRefreshLayout = Utils.findOptionalViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mListView = Utils.findOptionalViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.stickyHeaderLayout = Utils.findOptionalViewAsType(source, R.id.stickeyHeaderLayout, "field 'stickyHeaderLayout'", LinearLayout.class);
    target.stickeyFooterLayout = Utils.findOptionalViewAsType(source, R.id.stickeyFooterLayout, "field 'stickeyFooterLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.mListView = null;
    target.stickyHeaderLayout = null;
    target.stickeyFooterLayout = null;

    super.unbind();
  }
}
