/*
 * Binds the optional expandable list view after the parent binding, and clears it on unbind before
 * the parent clears its views.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;

public class BaseExpandableListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private BaseExpandableListFragment target;

  public BaseExpandableListFragment_ViewBinding(BaseExpandableListFragment target, View source) {
    super(target, source);

    this.target = target;

    // The view is optional and may be null when the layout lacks it; the fragment null-checks it
    // before use.
    target.expandableListView = Utils.findOptionalViewAsType(source, R.id.exListView, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    BaseExpandableListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;

    super.unbind();
  }
}
