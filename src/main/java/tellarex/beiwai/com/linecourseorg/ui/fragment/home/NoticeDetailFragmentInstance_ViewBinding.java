/*
 * Connects the title, tv_date and content views of source to the three TextView fields of
 * NoticeDetailFragmentInstance after the base binding has run, and unbind reverses this.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment_ViewBinding;

public class NoticeDetailFragmentInstance_ViewBinding extends BaseDetailFragment_ViewBinding {
    /**
     * Set in the constructor and cleared by unbind; null marks the binding as released.
     */
    private NoticeDetailFragmentInstance target;

    public NoticeDetailFragmentInstance_ViewBinding(NoticeDetailFragmentInstance target, View source) {
        super(target, source);

        this.target = target;

        // Optional lookups leave a field null when its id is absent, instead of failing.
        target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
        target.dateTextView = Utils.findOptionalViewAsType(source, R.id.tv_date, "field 'dateTextView'", TextView.class);
        target.contentTextView = Utils.findOptionalViewAsType(source, R.id.content, "field 'contentTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        NoticeDetailFragmentInstance target = this.target;
        if (target == null) {
            // A second unbind throws instead of clearing the fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTextView = null;
        target.dateTextView = null;
        target.contentTextView = null;

        // Fields of this class are nulled before the base binding releases its own.
        super.unbind();
    }
}
