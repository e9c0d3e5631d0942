/*
 * Connects ForgetPwdFragment's annotated fields to views in its layout and sends taps on the next
 * button to Btn_Next. unbind undoes this, and a second call throws.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;

public class ForgetPwdFragment_ViewBinding implements Unbinder {
  private ForgetPwdFragment target;

  private View btnNextView;

  public ForgetPwdFragment_ViewBinding(final ForgetPwdFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if btn_next is missing from the layout, and the message names both
    // the field and the click method.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'Btn_Next'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextView = view;
    // This listener ignores further clicks until the main thread has handled the current one, on
    // top of the fragment's own fast-double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Btn_Next();
      }
    });
    target.edit_phone_email = Utils.findRequiredViewAsType(source, R.id.edit_phone_email, "field 'edit_phone_email'", EditText.class);
  }

  @Override
  public void unbind() {
    ForgetPwdFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_next = null;
    target.edit_phone_email = null;

    // Removing the listener means the button no longer keeps a reference to the fragment through
    // the anonymous class.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
