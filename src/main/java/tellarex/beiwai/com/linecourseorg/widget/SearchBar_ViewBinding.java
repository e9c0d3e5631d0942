/*
 * Links a SearchBar's view fields to views found by id under a source view, and wires the clear
 * icon's click to clearText; unbind undoes this. Each lookup is a required one, so a missing id or
 * a view of the wrong class fails in the constructor rather than later.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;

public class SearchBar_ViewBinding implements Unbinder {
  private SearchBar target;

  /**
   * Keeps the clear icon so unbind can remove the listener set on it.
   */
  private View view7f09022b;

  public SearchBar_ViewBinding(SearchBar target) {
    // Uses the SearchBar itself as the root to search for child views.
    this(target, target);
  }

  public SearchBar_ViewBinding(final SearchBar target, View source) {
    this.target = target;

    View view;
    target.mInternalIvSearchIcon = Utils.findRequiredViewAsType(source, R.id.internal_iv_search_icon, "field 'mInternalIvSearchIcon'", LinearLayout.class);
    target.mInternalRvHolder = Utils.findRequiredViewAsType(source, R.id.internal_rv_holder, "field 'mInternalRvHolder'", RelativeLayout.class);
    target.mInternalVsCancel = Utils.findRequiredViewAsType(source, R.id.internal_vs_cancel, "field 'mInternalVsCancel'", ViewSwitcher.class);
    // Fetched as a plain View first because the same view serves as both the field and the click
    // target.
    view = Utils.findRequiredView(source, R.id.internal_iv_clear, "field 'mInternalIvClear' and method 'clearText'");
    target.mInternalIvClear = Utils.castView(view, R.id.internal_iv_clear, "field 'mInternalIvClear'", ImageView.class);
    view7f09022b = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after one another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.mInternalEtSearch = Utils.findRequiredViewAsType(source, R.id.internal_et_search, "field 'mInternalEtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    SearchBar target = this.target;
    // A second unbind throws here, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInternalIvSearchIcon = null;
    target.mInternalRvHolder = null;
    target.mInternalVsCancel = null;
    target.mInternalIvClear = null;
    target.iv_back = null;
    target.mInternalEtSearch = null;

    view7f09022b.setOnClickListener(null);
    view7f09022b = null;
  }
}
