/*
 * Assigns the views with ids title, tv_date and content from source to the three TextView fields
 * of NoticeDetailFragment once the base binding is done, and clears them again on unbind.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment_ViewBinding;

public class NoticeDetailFragment_ViewBinding extends BaseDetailFragment_ViewBinding {
    /**
     * Holds the fragment until unbind; null afterwards marks the binding as released.
     */
    private NoticeDetailFragment target;

    public NoticeDetailFragment_ViewBinding(NoticeDetailFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup is optional, so an id missing from the layout yields null rather than an
        // error.
        target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
        target.dateTextView = Utils.findOptionalViewAsType(source, R.id.tv_date, "field 'dateTextView'", TextView.class);
        target.contentTextView = Utils.findOptionalViewAsType(source, R.id.content, "field 'contentTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        NoticeDetailFragment target = this.target;
        // Calling unbind twice throws at this check.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTextView = null;
        target.dateTextView = null;
        target.contentTextView = null;

        // The base binding is released last, after this class's fields are nulled.
        super.unbind();
    }
}
