/*
 * Binds the im_cover view from the source layout into the target fragment's coverImageView field.
 * unbind clears that field and drops the target. A second unbind throws IllegalStateException
 * because the target is already null.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;

public class CourseDetailViewPagerFragment_ViewBinding implements Unbinder {
  private CourseDetailViewPagerFragment target;

  public CourseDetailViewPagerFragment_ViewBinding(CourseDetailViewPagerFragment target,
      View source) {
    this.target = target;

    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.im_cover, "field 'coverImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CourseDetailViewPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImageView = null;
  }
}
