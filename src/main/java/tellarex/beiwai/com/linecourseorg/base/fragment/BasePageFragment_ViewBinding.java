/*
 * Binds and clears BasePageFragment's status view: the constructor looks up R.id.status_view as an
 * optional StatusView, so a layout without it leaves mStatusView null, and unbind sets it back to
 * null.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.widget.StatusView;

public class BasePageFragment_ViewBinding implements Unbinder {
  private BasePageFragment target;

  public BasePageFragment_ViewBinding(BasePageFragment target, View source) {
    this.target = target;

    target.mStatusView = Utils.findOptionalViewAsType(source, R.id.status_view, "field 'mStatusView'", StatusView.class);
  }

  @Override
  public void unbind() {
    BasePageFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
  }
}
