/*
 * Extends the base detail binding with the ll_web field. On unbind it clears that field, then lets
 * the base release its own bindings.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment_ViewBinding;

public class HelpFragment_ViewBinding extends BaseDetailFragment_ViewBinding {
  private HelpFragment target;

  public HelpFragment_ViewBinding(HelpFragment target, View source) {
    super(target, source);

    this.target = target;

    // This is an optional lookup: a layout without ll_web leaves the field null instead of
    // throwing, unlike the required lookups in the other bindings.
    target.ll_web = Utils.findOptionalViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_web = null;

    // The subclass field is cleared first. The base call then runs its own already-cleared check
    // and nulls the fields it bound.
    super.unbind();
  }
}
