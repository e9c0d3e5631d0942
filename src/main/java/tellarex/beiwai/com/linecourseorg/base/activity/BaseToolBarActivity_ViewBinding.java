/*
 * Binds each view field of BaseToolBarActivity to the view with its id under a root view, and
 * clears those fields again on unbind. The one-argument constructor uses the window's decor view
 * as the root, so the content layout must already be set when it runs.
 */
package tellarex.beiwai.com.linecourseorg.base.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import tellarex.beiwai.com.linecourseorg.R;

public class BaseToolBarActivity_ViewBinding implements Unbinder {
  private BaseToolBarActivity target;

  public BaseToolBarActivity_ViewBinding(BaseToolBarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseToolBarActivity_ViewBinding(BaseToolBarActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing under the root or
    // the view has another type, so the layout must contain all six ids.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'mBottomBar'", BottomNavigationView.class);
    target.tv_centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'tv_centerTitle'", TextView.class);
    target.noticeRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_resource, "field 'noticeRelativeLayout'", RelativeLayout.class);
    target.dragTextView = Utils.findRequiredViewAsType(source, R.id.dtv_notice, "field 'dragTextView'", TextView.class);
    target.changeOrgImageView = Utils.findRequiredViewAsType(source, R.id.iv_change_org, "field 'changeOrgImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseToolBarActivity target = this.target;
    // Unbinding works only once: target is cleared first, so a second call throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mBottomBar = null;
    target.tv_centerTitle = null;
    target.noticeRelativeLayout = null;
    target.dragTextView = null;
    target.changeOrgImageView = null;
  }
}
