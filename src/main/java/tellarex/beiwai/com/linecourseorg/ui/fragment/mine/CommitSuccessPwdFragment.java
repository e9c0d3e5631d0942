/*
 * Success page after the password reset: its login button sets result 708 and finishes the host
 * activity, and CommitNewPwdFragment passes that result back up.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;

public class CommitSuccessPwdFragment extends BaseFragment {

    @BindView(R.id.btn_login)
    Button btn_login;

    @OnClick({R.id.btn_login})
    public void Login() {

            // 708 is the code that CommitNewPwdFragment's onActivityResult waits for.
            mActivity.setResult(708);
            mActivity.finish();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.layout_pwd_success;
    }
}
