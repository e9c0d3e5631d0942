/*
 * Connects ModifyPwdFragment to its layout. The constructor looks up the three TextInputLayouts
 * and the update button in source and stores them in the fragment's fields. Button taps reach
 * updatePwd through a debouncing listener. unbind reverses all of this and may run only once.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import tellarex.beiwai.com.linecourseorg.R;

public class ModifyPwdFragment_ViewBinding implements Unbinder {
  private ModifyPwdFragment target;

  private View btnUpdatepwd;

  public ModifyPwdFragment_ViewBinding(final ModifyPwdFragment target, View source) {
    this.target = target;

    target.inputOriginalPwd = Utils.findRequiredViewAsType(source, R.id.input_original_pwd, "field 'inputOriginalPwd'", TextInputLayout.class);
    target.inputNewPwd = Utils.findRequiredViewAsType(source, R.id.input_new_pwd, "field 'inputNewPwd'", TextInputLayout.class);
    target.inputAgainPwd = Utils.findRequiredViewAsType(source, R.id.input_again_pwd, "field 'inputAgainPwd'", TextInputLayout.class);
    View view;
    // findRequiredView fails if the layout lacks this id, so any layout change must keep
    // btn_updatepwd.
    view = Utils.findRequiredView(source, R.id.btn_updatepwd, "method 'updatePwd'");
    btnUpdatepwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePwd(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPwdFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputOriginalPwd = null;
    target.inputNewPwd = null;
    target.inputAgainPwd = null;

    // Removing the listener drops its reference to the fragment, which it holds through the final
    // target parameter.
    btnUpdatepwd.setOnClickListener(null);
    btnUpdatepwd = null;
  }
}
