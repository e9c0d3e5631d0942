/*
 * Collects the original, new and confirm passwords from three TextInputLayouts. When all of them
 * pass validation, it sends the stored userid with the original and new passwords to
 * ChangePwdPresenterImpl. ModifyPwdFragment_ViewBinding fills the layout fields and routes the
 * button tap to updatePwd. The presenter answers through close, which finishes the host activity.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.presenter.mine.ChangePwdPresenterImpl;
import com.dallevia.www.basiclib.utils.PrefUtils;
import tellarex.beiwai.com.linecourseorg.view.mine.IChangePwdView;

public class ModifyPwdFragment extends BaseFragment implements IChangePwdView {

    /**
     * Indexes that tell validPwd which field should show the error.
     */
    private static final int ORIGINAL_PWD = 0;
    private static final int NEW_PWD = 1;
    private static final int CONFIRM_PWD = 2;

    @BindView(R.id.input_original_pwd)
    TextInputLayout inputOriginalPwd;
    @BindView(R.id.input_new_pwd)
    TextInputLayout inputNewPwd;
    @BindView(R.id.input_again_pwd)
    TextInputLayout inputAgainPwd;
    private ChangePwdPresenterImpl minePresenter;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_modify_pwd;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        minePresenter = new ChangePwdPresenterImpl(this);
    }

    @OnClick(R.id.btn_updatepwd)
    public void updatePwd(View view) {

        // The text is not trimmed, so spaces count toward the length limit and the equality check.
        String originalPwd = inputOriginalPwd.getEditText().getText().toString();
        String newPwd = inputNewPwd.getEditText().getText().toString();
        String confirmPwd = inputAgainPwd.getEditText().getText().toString();

        // && stops at the first failing check, so only the first bad field gets an error, and the
        // confirm match runs only once all three lengths are valid. Example: an original password
        // of "abc" fails the length check and the new password is never examined.
        if (validPwd(originalPwd, ORIGINAL_PWD)
                && validPwd(newPwd, NEW_PWD)
                && validPwd(confirmPwd, CONFIRM_PWD)
                && validNewPwd(newPwd, confirmPwd))
            minePresenter.changePwd(PrefUtils.getString(mActivity, "userid", ""), originalPwd, newPwd);
    }

    /**
     * Returns false with a field-specific error for empty input or for a length outside 6 to 20
     * characters; passwords of exactly 6 or 20 characters pass. Exceptions from setting the error
     * are swallowed, so only the return value matters.
     */
    private boolean validPwd(String pwd, int index) {
        if (TextUtils.isEmpty(pwd)) {
            try {
                switch (index) {
                    case ORIGINAL_PWD:
                        inputOriginalPwd.setError(getString(R.string.plz_input_original_pwd));
                        break;
                    case NEW_PWD:
                        inputNewPwd.setError(getString(R.string.plz_input_new_pwd));
                        break;
                    case CONFIRM_PWD:
                        inputAgainPwd.setError(getString(R.string.plz_input_confirm_pwd));
                        break;
                }
            } catch (Exception e) {
            }
            return false;
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            try {
                switch (index) {
                    case ORIGINAL_PWD:
                        inputOriginalPwd.setError(getString(R.string.original_pwd_scope));
                        break;
                    case NEW_PWD:
                        inputNewPwd.setError(getString(R.string.new_pwd_scope));
                        break;
                    case CONFIRM_PWD:
                        inputAgainPwd.setError(getString(R.string.confirm_pwd_scope));
                        break;
                }
            } catch (Exception e) {
            }
            return false;
        }

        // On success all three error slots are cleared, not only the checked one, which also drops
        // errors left from an earlier attempt.
        inputOriginalPwd.setErrorEnabled(false);
        inputNewPwd.setErrorEnabled(false);
        inputAgainPwd.setErrorEnabled(false);

        return true;
    }

    /**
     * Requires an exact, case-sensitive match between the new and confirm passwords; a mismatch
     * puts the error on the confirm field.
     */
    private boolean validNewPwd(String newPwd, String confirmPwd) {
        if (!newPwd.equals(confirmPwd)) {
            try {
                inputAgainPwd.setError(getString(R.string.newpwd_same_confirm_pwd));
            } catch (Exception e) {
            }
            return false;
        }

        inputAgainPwd.setErrorEnabled(false);
        return true;
    }

    @Override
    public void close() {
        mActivity.finish();
    }
}
