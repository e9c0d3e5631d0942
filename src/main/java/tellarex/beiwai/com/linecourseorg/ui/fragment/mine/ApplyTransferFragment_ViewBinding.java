/*
 * Butter Knife binding for ApplyTransferFragment: the base binding handles the inherited views
 * first, then this one looks up the form's five views. unbind clears them and then hands over to
 * the base.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment_ViewBinding;

public class ApplyTransferFragment_ViewBinding extends BaseDetailFragment_ViewBinding {
  private ApplyTransferFragment target;

  public ApplyTransferFragment_ViewBinding(ApplyTransferFragment target, View source) {
    super(target, source);

    this.target = target;

    // findOptionalViewAsType leaves a field null instead of throwing when the id is absent, so
    // these fields are null if the container layout lacks them.
    target.tv_select = Utils.findOptionalViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
    target.et_reason = Utils.findOptionalViewAsType(source, R.id.et_reason, "field 'et_reason'", EditText.class);
    target.et_intention = Utils.findOptionalViewAsType(source, R.id.et_intention, "field 'et_intention'", EditText.class);
    target.tv_reason_num = Utils.findOptionalViewAsType(source, R.id.tv_reason_num, "field 'tv_reason_num'", TextView.class);
    target.tv_intention_num = Utils.findOptionalViewAsType(source, R.id.tv_intention_num, "field 'tv_intention_num'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyTransferFragment target = this.target;
    // Throws on a second call, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_select = null;
    target.et_reason = null;
    target.et_intention = null;
    target.tv_reason_num = null;
    target.tv_intention_num = null;

    // The subclass fields are nulled before the base binding clears its own.
    super.unbind();
  }
}
