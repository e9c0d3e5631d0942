/*
 * Binds the five TextViews of the transfer detail layout onto TransferDetailFragment, after the
 * parent binding has set up BaseDetailFragment's own views through super. unbind clears these
 * fields and then hands off to the parent binding.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment_ViewBinding;

public class TransferDetailFragment_ViewBinding extends BaseDetailFragment_ViewBinding {
  private TransferDetailFragment target;

  public TransferDetailFragment_ViewBinding(TransferDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    // Optional lookups set the field to null when the id is absent from source, instead of
    // throwing.
    target.tv_fromClazz = Utils.findOptionalViewAsType(source, R.id.tv_fromClazz, "field 'tv_fromClazz'", TextView.class);
    target.tv_reason = Utils.findOptionalViewAsType(source, R.id.tv_reason, "field 'tv_reason'", TextView.class);
    target.tv_intention = Utils.findOptionalViewAsType(source, R.id.tv_intention, "field 'tv_intention'", TextView.class);
    target.tv_createTime = Utils.findOptionalViewAsType(source, R.id.tv_createTime, "field 'tv_createTime'", TextView.class);
    target.tv_status = Utils.findOptionalViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
  }

  @Override
  public void unbind() {
    TransferDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before super.unbind makes a repeated call throw here.
    this.target = null;

    target.tv_fromClazz = null;
    target.tv_reason = null;
    target.tv_intention = null;
    target.tv_createTime = null;
    target.tv_status = null;

    // Runs last, so the parent's fields are cleared after this subclass's fields.
    super.unbind();
  }
}
