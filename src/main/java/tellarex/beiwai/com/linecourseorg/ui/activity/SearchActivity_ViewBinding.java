/*
 * Binds six views of a SearchActivity to its fields by resource id and clears them again in
 * unbind. The one-argument constructor looks the views up in the window's decor view. The
 * two-argument form searches any given root. unbind may run only once: a second call finds the
 * target already null and throws.
 */
package tellarex.beiwai.com.linecourseorg.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.widget.SearchBar;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view has another type;
    // the quoted field name only feeds that error message.
    target.mSearchbar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchbar'", SearchBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.internal_search_progress, "field 'progressBar'", ProgressBar.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.deleTextView = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'deleTextView'", TextView.class);
    target.tipTextView = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tipTextView'", TextView.class);
    target.emptyLinearLayout = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields are cleared, so a repeated unbind hits the check above
    // rather than silently clearing twice.
    this.target = null;

    target.mSearchbar = null;
    target.progressBar = null;
    target.mFlowLayout = null;
    target.deleTextView = null;
    target.tipTextView = null;
    target.emptyLinearLayout = null;
  }
}
