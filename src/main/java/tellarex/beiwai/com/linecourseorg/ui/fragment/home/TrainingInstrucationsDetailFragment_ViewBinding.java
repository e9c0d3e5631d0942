/*
 * Butter Knife binding for the detail fragment: it binds the content TextView when created and
 * clears it on unbind, after the base binding's own views.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment_ViewBinding;

public class TrainingInstrucationsDetailFragment_ViewBinding extends BaseDetailFragment_ViewBinding {
  private TrainingInstrucationsDetailFragment target;

  public TrainingInstrucationsDetailFragment_ViewBinding(
      TrainingInstrucationsDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    // An optional lookup, so a layout without R.id.content leaves the field null instead of
    // throwing.
    target.contentTextView = Utils.findOptionalViewAsType(source, R.id.content, "field 'contentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TrainingInstrucationsDetailFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTextView = null;

    super.unbind();
  }
}
