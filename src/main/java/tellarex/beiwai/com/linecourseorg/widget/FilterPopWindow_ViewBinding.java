/*
 * Wires FilterPopWindow's annotated fields to views inside the popup's content view. The
 * constructor finds each id and casts it to the field's type; if a view is missing or has another
 * type, it throws with the quoted field name. unbind clears the fields and refuses a second call.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

import tellarex.beiwai.com.linecourseorg.R;

public class FilterPopWindow_ViewBinding implements Unbinder {
  private FilterPopWindow target;

  @UiThread
  public FilterPopWindow_ViewBinding(FilterPopWindow target, View source) {
    this.target = target;

    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tagFlowLayout, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.status_view = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'status_view'", StatusView.class);
    target.btn_reset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btn_reset'", Button.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    target.et_dynum = Utils.findRequiredViewAsType(source, R.id.et_dynum, "field 'et_dynum'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterPopWindow target = this.target;
    // After the first unbind, target is null, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagFlowLayout = null;
    target.nestedScrollView = null;
    target.status_view = null;
    target.btn_reset = null;
    target.btn_confirm = null;
    target.et_dynum = null;
  }
}
