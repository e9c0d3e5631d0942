/*
 * Shows the login screen by placing a LoginFragment in the shared toolbar activity, with the
 * toolbar hidden and no bottom bar.
 */
package tellarex.beiwai.com.linecourseorg.ui.activity;

import android.os.Bundle;

import tellarex.beiwai.com.linecourseorg.base.activity.BaseToolBarActivity;
import tellarex.beiwai.com.linecourseorg.ui.fragment.LoginFragment;

/*
     登录界面
* */

public class LoginActivity extends BaseToolBarActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initAndRestoreFragment(savedInstanceState, new LoginFragment());
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        hideToolbar();
    }

    @Override
    protected boolean showBottomBar() {
        return false;
    }
}
