/*
 * Binds ShowVideoFragment's ll_web field to the R.id.ll_web view in the given root, on top of the
 * base class bindings, and clears it again on unbind.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment_ViewBinding;

public class ShowVideoFragment_ViewBinding extends BaseDetailFragment_ViewBinding {
    private ShowVideoFragment target;

    public ShowVideoFragment_ViewBinding(ShowVideoFragment target, View source) {
        super(target, source);
        this.target = target;

        // Optional lookup: a layout without ll_web leaves the field null instead of throwing.
        target.ll_web = Utils.findOptionalViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShowVideoFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_web = null;

        super.unbind();
    }
}
