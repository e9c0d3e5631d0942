/*
 * Binds the three notice detail views of SysMsgDetailFragment on top of the base detail bindings,
 * and unbinds them. The constructor looks each one up by id with findOptionalViewAsType, so a view
 * that is absent leaves its field null instead of failing. unbind clears the fields before the
 * base bindings and may run only once.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment_ViewBinding;

public class SysMsgDetailFragment_ViewBinding extends BaseDetailFragment_ViewBinding {
  private SysMsgDetailFragment target;

  public SysMsgDetailFragment_ViewBinding(SysMsgDetailFragment target, View source) {
    super(target, source);
    this.target = target;

    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.dateTextView = Utils.findOptionalViewAsType(source, R.id.tv_date, "field 'dateTextView'", TextView.class);
    target.contentTextView = Utils.findOptionalViewAsType(source, R.id.content, "field 'contentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SysMsgDetailFragment target = this.target;
    // A second unbind finds target already null and throws, so bindings are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.dateTextView = null;
    target.contentTextView = null;

    // The base bindings are released only after this class's own fields are nulled.
    super.unbind();
  }
}
