/*
 * Last step of a password reset: the user types a new password twice, the input is checked, and
 * ResetPwdPresenterImpl resets it for the login name received in the arguments. On success a
 * CommitSuccessPwdFragment page opens with request code 707. When that page returns result 708,
 * this page also returns 708 and finishes, so the code travels back through each page in the
 * chain.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallevia.www.basiclib.utils.ToastUtils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.presenter.mine.ResetPwdPresenterImpl;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.view.mine.IResetPwdView;

public class CommitNewPwdFragment extends BaseFragment implements IResetPwdView {

    @BindView(R.id.lin_plz_input_pwd)
    LinearLayout lin_plz_input_pwd;

    @BindView(R.id.btn_commit)
    Button btn_commit;

    @BindView(R.id.edit_new_password)
    EditText edit_new_password;

    @BindView(R.id.edit_new_password1)
    EditText edit_new_password1;

    private ResetPwdPresenterImpl resetPwdPresenter;
    /**
     * Login name from the "loginname" argument, or "" if the key is missing; it stays null if
     * there are no arguments.
     */
    private String loginname;

    @OnClick({R.id.btn_commit})
    public void CommitPassword() {
        // Guards against a double tap on top of the binding's debounced listener.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        if (Validinput()) {
            // Sends the first field's value; validation has already ensured both fields match.
            resetPwdPresenter.resetPassword(loginname, getConfirmPwd());
        }
    }

    @Override
    public void resetSuccessPwd() {
        // 707 is the request code that onActivityResult checks for.
        JumpPage.jumpForResult( mActivity, new PageInfo(R.string.forget_pwd, CommitSuccessPwdFragment.class),707);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.layout_commit_new_pwd;
    }

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        Bundle arg = getArguments();
        if (null != arg) {
            loginname = arg.getString("loginname","");
        }
        resetPwdPresenter = new ResetPwdPresenterImpl(this);
    }

    /**
     * Checks stop at the first failure with a bottom tip, in this order: first field empty, second
     * field empty, first field length outside 6..20, fields differ. For example, "abc12" typed
     * twice fails on length (5), and "abc123" with "abc124" fails the match check.
     */
    private boolean Validinput() {
        if (TextUtils.isEmpty(getConfirmPwd())) {
            ToastUtils.getInstance().showBottomTip(R.string.plz_input_new_pwd);
            return false;
        }
        if (TextUtils.isEmpty(getConfirmPwd1())) {
            ToastUtils.getInstance().showBottomTip(R.string.plz_input_new_pwd_again);
            return false;
        }
        // Only the first field's length is checked; the equality check that follows makes the
        // second field match it.
        if (getConfirmPwd().length() >= 6 && getConfirmPwd().length() <= 20) {
        } else {
            ToastUtils.getInstance().showBottomTip(R.string.plz_password_error_range);
            return false;
        }
        if (!getConfirmPwd().equals(getConfirmPwd1())) {
            ToastUtils.getInstance().showBottomTip(R.string.plz_password_same);
            return false;
        }
        return true;
    }


    private String getConfirmPwd() {
        return edit_new_password.getText().toString();
    }
    private String getConfirmPwd1() {
        return edit_new_password1.getText().toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 707 && resultCode == 708){
            mActivity.setResult(708);
            mActivity.finish();
            // Passing 0, 0 turns off the exit animation when this page closes.
            mActivity.overridePendingTransition(0, 0);
        }
    }
}
