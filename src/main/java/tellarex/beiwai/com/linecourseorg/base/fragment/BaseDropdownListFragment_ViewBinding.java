/*
 * Binds the dropdown fragment's two required views after the parent binding has set the list
 * views, and on unbind clears them before the parent clears its own.
 */
package tellarex.beiwai.com.linecourseorg.base.fragment;

import android.view.View;

import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.widget.StatusView;
import tellarex.beiwai.com.linecourseorg.widget.filter.DropDownMenu;

public class BaseDropdownListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private BaseDropdownListFragment target;

  public BaseDropdownListFragment_ViewBinding(BaseDropdownListFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the layout lacks either view, so both must exist in every
    // layout used with this fragment.
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    target.mWindowStatusView = Utils.findRequiredViewAsType(source, R.id.window_status_view, "field 'mWindowStatusView'", StatusView.class);
  }

  @Override
  public void unbind() {
    BaseDropdownListFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDropDownMenu = null;
    target.mWindowStatusView = null;

    super.unbind();
  }
}
