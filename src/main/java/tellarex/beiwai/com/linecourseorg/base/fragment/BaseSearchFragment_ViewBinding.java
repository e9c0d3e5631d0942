/*
 * Binds the search bar's seven views on top of the list fragment's bindings. The superclass
 * constructor binds first, then each search view is looked up as required, so a layout missing any
 * of them fails during binding with the quoted field name. unbind clears the search fields before
 * delegating to the superclass unbind.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;

public class BaseSearchFragment_ViewBinding extends BaseListFragment_ViewBinding {
  /**
   * Held apart from the parent's target so this class can detect its own repeated unbind and clear
   * its own fields.
   */
  private BaseSearchFragment target;

  public BaseSearchFragment_ViewBinding(BaseSearchFragment target, View source) {
    super(target, source);
    this.target = target;

    target.baseSearchEdit = Utils.findRequiredViewAsType(source, R.id.base_search_edit, "field 'baseSearchEdit'", EditText.class);
    target.searchBack = Utils.findRequiredViewAsType(source, R.id.search_back, "field 'searchBack'", ImageView.class);
    target.searchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchTitle'", TextView.class);
    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    target.searchImage = Utils.findRequiredViewAsType(source, R.id.search_image, "field 'searchImage'", ImageView.class);
    target.searchDeleteImage = Utils.findRequiredViewAsType(source, R.id.search_delete_image, "field 'searchDeleteImage'", ImageView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseSearchFragment target = this.target;
    // Checked before super.unbind, so a repeated call fails here before the parent's bindings are
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseSearchEdit = null;
    target.searchBack = null;
    target.searchTitle = null;
    target.searchCancel = null;
    target.searchImage = null;
    target.searchDeleteImage = null;
    target.searchLayout = null;

    super.unbind();
  }
}
