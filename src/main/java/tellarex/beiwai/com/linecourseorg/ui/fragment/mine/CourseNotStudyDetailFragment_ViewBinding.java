/*
 * Binds the views of a course detail layout into the fields of a CourseNotStudyDetailFragment and
 * releases them again. The constructor first lets the BaseDetailFragment_ViewBinding superclass
 * bind its own views, then looks up each ID in the given source view and assigns the result to the
 * matching fragment field. unbind reverses this, clearing those fields before handing over to the
 * superclass. The binding keeps hold of the fragment only from construction until the first unbind
 * call.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment_ViewBinding;

public class CourseNotStudyDetailFragment_ViewBinding extends BaseDetailFragment_ViewBinding {
  /**
   * Fragment whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private CourseNotStudyDetailFragment target;

  /**
   * The superclass call comes first so the base views are bound before this class binds its own.
   * source is the root view the IDs are searched in.
   */
  public CourseNotStudyDetailFragment_ViewBinding(CourseNotStudyDetailFragment target, View source) {
    super(target, source);
    this.target = target;

    // Every lookup here is optional: when an ID is missing from the inflated layout, ButterKnife
    // leaves the field null instead of failing, so fragment code must allow for null views. A view
    // found with a different class than the one requested throws instead.
    target.courseNameTextView = Utils.findOptionalViewAsType(source, R.id.tv_course_name, "field 'courseNameTextView'", TextView.class);
    target.mainCircleProgress = Utils.findOptionalViewAsType(source, R.id.mpc_progress, "field 'mainCircleProgress'", MagicProgressCircle.class);
    // The rows after this follow one pattern: a RelativeLayout container, then title, finished and
    // total TextViews, then a MagicProgressBar. The first row's container is the rl_study_hour
    // view bound here, and its title is tv_comment_title.
    target.firstRelativeLayout = Utils.findOptionalViewAsType(source, R.id.rl_study_hour, "field 'firstRelativeLayout'", RelativeLayout.class);
    target.tv_titleTextView = Utils.findOptionalViewAsType(source, R.id.tv_comment_title, "field 'tv_titleTextView'", TextView.class);
    target.tv_finishTextView = Utils.findOptionalViewAsType(source, R.id.tv_finish, "field 'tv_finishTextView'", TextView.class);
    target.tv_totalTextView = Utils.findOptionalViewAsType(source, R.id.tv_total, "field 'tv_totalTextView'", TextView.class);
    target.firstProgressCircle = Utils.findOptionalViewAsType(source, R.id.done_progress, "field 'firstProgressCircle'", MagicProgressBar.class);
    target.rl_second_progressLayout = Utils.findOptionalViewAsType(source, R.id.rl_second_progress, "field 'rl_second_progressLayout'", RelativeLayout.class);
    target.tv_second_titleTextView = Utils.findOptionalViewAsType(source, R.id.tv_second_title, "field 'tv_second_titleTextView'", TextView.class);
    target.tv_second_finishTextView = Utils.findOptionalViewAsType(source, R.id.tv_second_finish, "field 'tv_second_finishTextView'", TextView.class);
    target.tv_second_totalTextView = Utils.findOptionalViewAsType(source, R.id.tv_second_total, "field 'tv_second_totalTextView'", TextView.class);
    target.secondProgressCircle = Utils.findOptionalViewAsType(source, R.id.done_second_progress, "field 'secondProgressCircle'", MagicProgressBar.class);
    target.rl_third_progressLayout = Utils.findOptionalViewAsType(source, R.id.rl_third_progress, "field 'rl_third_progressLayout'", RelativeLayout.class);
    target.tv_third_titleTextView = Utils.findOptionalViewAsType(source, R.id.tv_third_title, "field 'tv_third_titleTextView'", TextView.class);
    target.tv_third_finishTextView = Utils.findOptionalViewAsType(source, R.id.tv_third_finish, "field 'tv_third_finishTextView'", TextView.class);
    target.tv_third_totalTextView = Utils.findOptionalViewAsType(source, R.id.tv_third_total, "field 'tv_third_totalTextView'", TextView.class);
    target.thirdProgressCircle = Utils.findOptionalViewAsType(source, R.id.done_third_progress, "field 'thirdProgressCircle'", MagicProgressBar.class);
    target.rl_four_progressLayout = Utils.findOptionalViewAsType(source, R.id.rl_four_progress, "field 'rl_four_progressLayout'", RelativeLayout.class);
    target.tv_four_titleTextView = Utils.findOptionalViewAsType(source, R.id.tv_four_title, "field 'tv_four_titleTextView'", TextView.class);
    target.tv_four_finishTextView = Utils.findOptionalViewAsType(source, R.id.tv_four_finish, "field 'tv_four_finishTextView'", TextView.class);
    target.tv_four_totalTextView = Utils.findOptionalViewAsType(source, R.id.tv_four_total, "field 'tv_four_totalTextView'", TextView.class);
    target.fourProgressCircle = Utils.findOptionalViewAsType(source, R.id.done_four_progress, "field 'fourProgressCircle'", MagicProgressBar.class);
    target.tv_commentTextView = Utils.findOptionalViewAsType(source, R.id.tv_comment, "field 'tv_commentTextView'", TextView.class);
    target.tv_prcentTextView = Utils.findOptionalViewAsType(source, R.id.tv_prcent, "field 'tv_prcentTextView'", TextView.class);
    target.toCourseFrameLayout = Utils.findOptionalViewAsType(source, R.id.rl_to_course, "field 'toCourseFrameLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying the field to a local lets the binding drop its own reference before the fragment's
    // fields are cleared.
    CourseNotStudyDetailFragment target = this.target;
    // A second call finds target null and throws, so unbind must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the old view hierarchy be collected even while the fragment
    // instance itself survives.
    target.courseNameTextView = null;
    target.mainCircleProgress = null;
    target.firstRelativeLayout = null;
    target.tv_titleTextView = null;
    target.tv_finishTextView = null;
    target.tv_totalTextView = null;
    target.firstProgressCircle = null;
    target.rl_second_progressLayout = null;
    target.tv_second_titleTextView = null;
    target.tv_second_finishTextView = null;
    target.tv_second_totalTextView = null;
    target.secondProgressCircle = null;
    target.rl_third_progressLayout = null;
    target.tv_third_titleTextView = null;
    target.tv_third_finishTextView = null;
    target.tv_third_totalTextView = null;
    target.thirdProgressCircle = null;
    target.rl_four_progressLayout = null;
    target.tv_four_titleTextView = null;
    target.tv_four_finishTextView = null;
    target.tv_four_totalTextView = null;
    target.fourProgressCircle = null;
    target.tv_commentTextView = null;
    target.tv_prcentTextView = null;
    target.toCourseFrameLayout = null;

    // The superclass clears its own bindings last, after this class has released the fields it
    // added.
    super.unbind();
  }
}
