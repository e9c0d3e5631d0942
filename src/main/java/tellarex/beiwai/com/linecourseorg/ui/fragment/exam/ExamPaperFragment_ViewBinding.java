/*
 * Binds ExamPaperFragment's web container and audio recorder views for ButterKnife and clears them
 * on unbind, chaining to the parent binding for inherited fields.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.exam;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment_ViewBinding;
import tellarex.beiwai.com.linecourseorg.widget.ExamAudioLayout;

public class ExamPaperFragment_ViewBinding extends BaseDetailFragment_ViewBinding {
  private ExamPaperFragment target;

  public ExamPaperFragment_ViewBinding(ExamPaperFragment target, View source) {
    super(target, source);

    this.target = target;

    target.ll_web = Utils.findOptionalViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
    // Optional lookup: a layout without frame_audio leaves it null, which is why ExamPaperFragment
    // null-checks it before each use.
    target.frame_audio = Utils.findOptionalViewAsType(source, R.id.frame_audio, "field 'frame_audio'", ExamAudioLayout.class);
  }

  @Override
  public void unbind() {
    ExamPaperFragment target = this.target;
    // A second unbind throws, because the first one cleared target. Both fields are nulled before
    // the parent unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_web = null;
    target.frame_audio = null;

    super.unbind();
  }
}
