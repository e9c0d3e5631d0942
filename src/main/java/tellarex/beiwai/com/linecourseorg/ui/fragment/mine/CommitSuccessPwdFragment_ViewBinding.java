/*
 * Connects CommitSuccessPwdFragment to its layout. The constructor finds btn_login in the given
 * view, stores it in the fragment and routes its clicks to Login(); unbind() reverses all of this.
 * unbind() may run only once, because a second call finds target already null and throws.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;

/**
 * The binding ButterKnife generates for CommitSuccessPwdFragment (@BindView btn_login, @OnClick
 * Login), which the first commit lacks; without it the button is left unbound.
 */
public class CommitSuccessPwdFragment_ViewBinding implements Unbinder {
  private CommitSuccessPwdFragment target;

  private View btnLoginView;

  public CommitSuccessPwdFragment_ViewBinding(final CommitSuccessPwdFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, so a missing button fails at binding time
    // rather than later.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'Login'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    btnLoginView = view;
    // Uses a debouncing listener, so rapid repeated taps do not call Login() several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Login();
      }
    });
  }

  @Override
  public void unbind() {
    CommitSuccessPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_login = null;

    // Clears the listener so the view no longer holds the anonymous class, and through it the
    // fragment.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
