/*
 * Binds CourseDetailFragment's tv_main field to the R.id.content view in the given root, on top of
 * the base class bindings, and clears it again on unbind.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.course;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment_ViewBinding;

public class CourseDetailFragment_ViewBinding extends BaseDetailFragment_ViewBinding {
    private CourseDetailFragment target;

    public CourseDetailFragment_ViewBinding(CourseDetailFragment target, View source) {
        super(target, source);
        this.target = target;

        // Optional lookup: a layout without R.id.content leaves tv_main null instead of throwing.
        target.tv_main = Utils.findOptionalViewAsType(source, R.id.content, "field 'tv_main'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseDetailFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_main = null;

        super.unbind();
    }
}
