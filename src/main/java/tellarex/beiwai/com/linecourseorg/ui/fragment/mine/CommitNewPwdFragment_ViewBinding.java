/*
 * Butter Knife binding for CommitNewPwdFragment: it assigns the four view fields and wires the
 * commit button to CommitPassword. unbind clears the fields and removes that listener.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;

public class CommitNewPwdFragment_ViewBinding implements Unbinder {
  private CommitNewPwdFragment target;

  /**
   * Kept so unbind can detach the click listener from the same button.
   */
  private View btnCommitView;

  public CommitNewPwdFragment_ViewBinding(final CommitNewPwdFragment target, View source) {
    this.target = target;

    target.lin_plz_input_pwd = Utils.findRequiredViewAsType(source, R.id.lin_plz_input_pwd, "field 'lin_plz_input_pwd'", LinearLayout.class);
    View view;
    // The lookup message names both the field and the method, since a missing btn_commit breaks
    // both.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'CommitPassword'");
    target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
    btnCommitView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another one, before
    // CommitPassword runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.CommitPassword();
      }
    });
    target.edit_new_password = Utils.findRequiredViewAsType(source, R.id.edit_new_password, "field 'edit_new_password'", EditText.class);
    target.edit_new_password1 = Utils.findRequiredViewAsType(source, R.id.edit_new_password1, "field 'edit_new_password1'", EditText.class);
  }

  @Override
  public void unbind() {
    CommitNewPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lin_plz_input_pwd = null;
    target.btn_commit = null;
    target.edit_new_password = null;
    target.edit_new_password1 = null;

    // The anonymous listener captures target, so removing it stops the button from holding the
    // fragment after unbind.
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
