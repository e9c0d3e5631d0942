/*
 * Binds FeedBackFragment's three views and its action-sheet title array from the inflated layout,
 * and clears the view fields again in unbind.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.widget.FQNumAddEditText;
import tellarex.beiwai.com.linecourseorg.widget.MyGridView;
import tellarex.beiwai.com.linecourseorg.widget.MyRadioGroup;

public class FeedBackFragment_ViewBinding implements Unbinder {
  private FeedBackFragment target;

  @UiThread
  public FeedBackFragment_ViewBinding(FeedBackFragment target, View source) {
    this.target = target;

    target.myRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_feedback_type, "field 'myRadioGroup'", MyRadioGroup.class);
    target.fqNumAddEditText = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'fqNumAddEditText'", FQNumAddEditText.class);
    target.myGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'myGridView'", MyGridView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.uploadTitleResource = res.getStringArray(R.array.feedback_img);
  }

  @Override
  public void unbind() {
    FeedBackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRadioGroup = null;
    target.fqNumAddEditText = null;
    target.myGridView = null;
  }
}
