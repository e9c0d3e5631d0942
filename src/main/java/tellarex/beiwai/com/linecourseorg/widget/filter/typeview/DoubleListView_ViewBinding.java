/*
 * Looks up the two ListViews of a DoubleListView by id and stores them in its fields, while unbind
 * clears them and refuses a second call.
 */
package tellarex.beiwai.com.linecourseorg.widget.filter.typeview;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;

public class DoubleListView_ViewBinding implements Unbinder {
  private DoubleListView target;

  public DoubleListView_ViewBinding(DoubleListView target) {
    // The target view itself is searched for its child views.
    this(target, target);
  }

  public DoubleListView_ViewBinding(DoubleListView target, View source) {
    this.target = target;

    target.lv_Left = Utils.findRequiredViewAsType(source, R.id.lv_left, "field 'lv_Left'", ListView.class);
    target.lv_Right = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lv_Right'", ListView.class);
  }

  @Override
  public void unbind() {
    DoubleListView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_Left = null;
    target.lv_Right = null;
  }
}
