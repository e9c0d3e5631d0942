/*
 * Connects MineCenterFragment's annotated fields to the views under a given root and releases them
 * again. The constructor looks up every bound view by id and type, then loads the sign-out string
 * array from resources. unbind may run only once; it nulls the view fields so the fragment keeps
 * no references to a discarded view tree.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.widget.MyGridView;

public class MineCenterFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private MineCenterFragment target;

    public MineCenterFragment_ViewBinding(MineCenterFragment target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the field when the id is not found
        // under source or the view has another type, so a layout lacking any of these views fails
        // here rather than later.
        target.txt_username = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txt_username'", TextView.class);
        target.person_img = Utils.findRequiredViewAsType(source, R.id.person_img, "field 'person_img'", CircleImageView.class);
        target.exit_btn = Utils.findRequiredViewAsType(source, R.id.exit_btn, "field 'exit_btn'", Button.class);
        target.txt_organization = Utils.findRequiredViewAsType(source, R.id.txt_organization, "field 'txt_organization'", TextView.class);
        target.lin_person = Utils.findRequiredViewAsType(source, R.id.lin_person, "field 'lin_person'", RelativeLayout.class);
        target.myGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'myGridView'", MyGridView.class);
        target.changeOrgTextView = Utils.findRequiredViewAsType(source, R.id.tv_change_org, "field 'changeOrgTextView'", TextView.class);
        target.tv_finished_course = Utils.findRequiredViewAsType(source, R.id.tv_finished_course, "field 'tv_finished_course'", TextView.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
        target.tv_finishedCourseCount = Utils.findRequiredViewAsType(source, R.id.tv_finishedCourseCount, "field 'tv_finishedCourseCount'", TextView.class);
        target.tv_finishedCourseUnitCount = Utils.findRequiredViewAsType(source, R.id.tv_finishedCourseUnitCount, "field 'tv_finishedCourseUnitCount'", TextView.class);
        target.tv_totleLearnTimes = Utils.findRequiredViewAsType(source, R.id.tv_totleLearnTimes, "field 'tv_totleLearnTimes'", TextView.class);

        // The array is read from the resources of the source view's context, not from a view.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.logoutResource = res.getStringArray(R.array.logout);
    }

    @Override
    public void unbind() {
        MineCenterFragment target = this.target;
        // A second call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view fields are reset; logoutResource keeps its array.
        target.txt_username = null;
        target.person_img = null;
        target.exit_btn = null;
        target.txt_organization = null;
        target.lin_person = null;
        target.myGridView = null;
        target.changeOrgTextView = null;
        target.tv_finished_course = null;
        target.scrollview = null;
        target.tv_finishedCourseCount = null;
        target.tv_finishedCourseUnitCount = null;
        target.tv_totleLearnTimes = null;
    }
}
