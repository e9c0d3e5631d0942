/*
 * Binds BaseTestFragment's ll_web view and clears it again, chaining to the parent binding for
 * inherited fields.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.exam;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment_ViewBinding;

public class BaseTestFragment_ViewBinding extends BaseDetailFragment_ViewBinding {
  private BaseTestFragment target;

  public BaseTestFragment_ViewBinding(BaseTestFragment target, View source) {
    super(target, source);

    this.target = target;

    // The optional lookup leaves ll_web null, instead of throwing, when the layout has no such id.
    target.ll_web = Utils.findOptionalViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseTestFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_web = null;

    super.unbind();
  }
}
