/*
 * Binds the status view and detail container fields from the inflated layout and nulls them on
 * unbind.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.widget.StatusView;

public class BaseDetailFragment_ViewBinding implements Unbinder {
  private BaseDetailFragment target;

  public BaseDetailFragment_ViewBinding(BaseDetailFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has the wrong type.
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'mStatusView'", StatusView.class);
    target.detailContainer = Utils.findRequiredViewAsType(source, R.id.detailContainer, "field 'detailContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BaseDetailFragment target = this.target;
    // Unbinding twice throws, because the first call drops target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.detailContainer = null;
  }
}
