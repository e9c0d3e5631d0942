/*
 * ButterKnife binding for MyCoursePagerFragment, extending the base pager binding. The constructor
 * lets the superclass bind its own fields first, then looks up the class-name text, drawer icon
 * and search icon as optional views, so each field stays null when the layout has no view with
 * that id. unbind clears these three fields before delegating to the superclass, and throws
 * IllegalStateException if it is called twice.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseCusTabViewPagerFragment_ViewBinding;

public class MyCoursePagerFragment_ViewBinding extends BaseCusTabViewPagerFragment_ViewBinding {
  private MyCoursePagerFragment target;

  public MyCoursePagerFragment_ViewBinding(MyCoursePagerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tv_class_name = Utils.findOptionalViewAsType(source, R.id.tv_class_name, "field 'tv_class_name'", TextView.class);
    target.iv_drawer = Utils.findOptionalViewAsType(source, R.id.iv_drawer, "field 'iv_drawer'", ImageView.class);
    target.searchImageView = Utils.findOptionalViewAsType(source, R.id.iv_search, "field 'searchImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyCoursePagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_class_name = null;
    target.iv_drawer = null;
    target.searchImageView = null;

    super.unbind();
  }
}
