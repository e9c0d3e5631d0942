/*
 * Assigns LoginFragment's bound fields from views under a source view and attaches three click
 * handlers, then undoes all of it in unbind. The login, change-account and forgot-password views
 * are kept in fields and given DebouncingOnClickListeners that call the fragment's methods.
 * Keeping those views is what lets unbind remove the listeners later. There is no decor-view
 * constructor, so the caller must pass the fragment's root view as source.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.widget.ClearEditText;
import tellarex.beiwai.com.linecourseorg.widget.DelWithSeeEditText;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View loginView;
  private View changeAccountView;
  private View forgetPwdView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    target.et_usercode = Utils.findRequiredViewAsType(source, R.id.usercode, "field 'et_usercode'", ClearEditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.password, "field 'et_password'", DelWithSeeEditText.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_userName'", TextView.class);
    View view;
    // Lookup and cast are split so the untyped view can be kept for its listener; the description
    // names both field and method for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.login, "field 'btn_login' and method 'login'");
    target.btn_login = Utils.castView(view, R.id.login, "field 'btn_login'", Button.class);
    loginView = view;
    // DebouncingOnClickListener ignores further clicks, across all its instances, until the
    // current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.avatar = Utils.findRequiredViewAsType(source, R.id.person_img, "field 'avatar'", CircleImageView.class);
    target.ll_login = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'll_login'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_changeAccount, "field 'tv_changeAccount' and method 'exchangeAccount'");
    target.tv_changeAccount = Utils.castView(view, R.id.tv_changeAccount, "field 'tv_changeAccount'", TextView.class);
    changeAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exchangeAccount();
      }
    });
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tv_forget_pwd' and method 'forgetPwd'");
    target.tv_forget_pwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tv_forget_pwd'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
    target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    target.tv_ra = Utils.findRequiredViewAsType(source, R.id.tv_ra, "field 'tv_ra'", TextView.class);
    target.tb_agree = Utils.findRequiredViewAsType(source, R.id.tb_agree, "field 'tb_agree'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of clearing the fields again.
    this.target = null;

    target.et_usercode = null;
    target.et_password = null;
    target.tv_userName = null;
    target.btn_login = null;
    target.avatar = null;
    target.ll_login = null;
    target.tv_changeAccount = null;
    target.tv_tip = null;
    target.tv_forget_pwd = null;
    target.tv_privacy = null;
    target.tv_ra = null;
    target.tb_agree = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment from views
    // that may outlive this binding.
    loginView.setOnClickListener(null);
    loginView = null;
    changeAccountView.setOnClickListener(null);
    changeAccountView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
  }
}
