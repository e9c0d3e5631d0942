/*
 * Login screen that acts as the view for LoginPresenterImpl. It supplies the account and password
 * through getUsercode and getPassword, and the presenter drives the button state and calls
 * finishActivity. On start it reads input_username, password and photo from preferences. A stored
 * name alone switches to a returning-user layout, and a stored name plus password also fills the
 * password and logs in at once. A login attempt needs storage permissions, the agreement toggle
 * (except during auto login) and non-empty input, checked in that order.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dallevia.www.basiclib.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import tellarex.beiwai.com.linecourseorg.MainActivity;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.activity.BaseToolBarActivity;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.presenter.login.LoginPresenterImpl;
import tellarex.beiwai.com.linecourseorg.ui.fragment.login.PrivacyFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.mine.ForgetPwdFragment;
import com.dallevia.www.basiclib.utils.BitmapUtil;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.view.login.ILoginView;
import tellarex.beiwai.com.linecourseorg.widget.ClearEditText;
import tellarex.beiwai.com.linecourseorg.widget.DelWithSeeEditText;

public class LoginFragment extends BaseFragment implements ILoginView, TextView.OnEditorActionListener, View.OnClickListener {

    @BindView(R.id.usercode)
    ClearEditText et_usercode;
    @BindView(R.id.password)
    DelWithSeeEditText et_password;
    @BindView(R.id.tv_username)
    TextView tv_userName;
    @BindView(R.id.login)
    Button btn_login;
    @BindView(R.id.person_img)
    CircleImageView avatar;
    @BindView(R.id.ll_login)
    LinearLayout ll_login;
    @BindView(R.id.tv_changeAccount)
    TextView tv_changeAccount;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;
    private LoginPresenterImpl mLoginPresenter;
    @BindView(R.id.tv_privacy)
    TextView tv_privacy;
    @BindView(R.id.tv_ra)
    TextView tv_ra;
    @BindView(R.id.tb_agree)
    ToggleButton tb_agree;
    private String inputName;
    private String userName;
    /**
     * Taken from the INVALID_TOKEN_IN_APP argument in init, and stays 0 when the fragment has no
     * arguments.
     */
    private int invalid_token_in_app = 0;
    /**
     * True only for the duration of the login() call made from initWidget, so auto login skips the
     * agreement toggle.
     */
    private boolean isAutoLogin;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (null != getArguments()) {
            invalid_token_in_app = getArguments().getInt("INVALID_TOKEN_IN_APP");
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        tv_privacy.setOnClickListener(this);
        tv_ra.setOnClickListener(this);
        mLoginPresenter = new LoginPresenterImpl(this);
        // Both start from the same key, but userName is cleared on account change while inputName
        // keeps the remembered name for comparison with typed text.
        inputName = PrefUtils.getString(mActivity, "input_username", "");
        userName = PrefUtils.getString(mActivity, "input_username", "");
        String pwd = PrefUtils.getString(mActivity, "password", "");
        final String imgUrl = PrefUtils.getString(mActivity, "photo", "");
        et_password.setOnEditorActionListener(this);
        // Stored name without password: show the returning-user layout and let the user type the
        // password.
        if (!TextUtils.isEmpty(userName) && TextUtils.isEmpty(pwd)) {
            relogined(imgUrl);
        } else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
            isAutoLogin = true;
            relogined(imgUrl);
            et_password.setText(pwd);
            // Runs before the permission request below, so on a launch without storage permission
            // auto login stops at the permission toast; isAutoLogin is reset right after, so later
            // taps need the toggle.
            login();
            isAutoLogin = false;
        }
        ((BaseToolBarActivity) mActivity).hideToolbar();
//申请相册、存储的动态权限
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);

        }
        et_usercode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only reacts when a name was remembered; e.g. with "abc" stored, typing "abc"
                // shows the welcome-back text and stored photo, and typing "ab" shows the default
                // text and placeholder.
                if (!TextUtils.isEmpty(inputName)) {
                    if (inputName.equals(s.toString())) {
                        tv_tip.setText("你好，欢迎回来");
                        BitmapUtil.showAvarta(mActivity, imgUrl, avatar);
                    } else {
                        tv_tip.setText("欢迎使用示例应用");
                        avatar.setImageResource(R.mipmap.head_holder);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 重新登录
     */
    private void relogined(String imgUrl) {
        // Shows the remembered name as a label and hides the account field; getUsercode then
        // returns userName, not the hidden field.
        tv_userName.setText(userName);
        tv_tip.setVisibility(View.GONE);
        et_usercode.setVisibility(View.GONE);
        tv_changeAccount.setVisibility(View.VISIBLE);
        BitmapUtil.showAvarta(mActivity, imgUrl, avatar);
    }

    @OnClick(R.id.login)
    public void login() {
//获取存储卡权限
        hideInput();
        // Each failed check shows a toast and returns before the presenter is called; the soft
        // keyboard is hidden first in every case.
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.getInstance().showTopTip("未授权存储卡权限,请到应用设置界面授权.");
        } else {
            if (!isAutoLogin && !tb_agree.isChecked()) {
                ToastUtils.getInstance().showBottomTip("请先阅读隐私政策并勾选同意");
                return;
            }

            if (validInput()) {
                mLoginPresenter.login();
            }
        }


    }

    @OnClick(R.id.tv_changeAccount)
    public void exchangeAccount() {
        // Clearing userName makes getUsercode fall back to the visible field; inputName is kept,
        // so retyping the old name brings back the welcome text.
        userName = "";
        tv_userName.setText("");
        et_password.setText("");
        et_usercode.setVisibility(View.VISIBLE);
        tv_tip.setVisibility(View.VISIBLE);
        tv_changeAccount.setVisibility(View.GONE);
        Glide.with(mActivity).load(R.mipmap.head_holder).into(avatar);

    }

    @OnClick(R.id.tv_forget_pwd)
    public void forgetPwd() {
        // Rapid repeated taps are dropped so the page is not opened twice.
        if (ViewUtils.isFastDoubleClick()) return;
        JumpPage.jump(mActivity, new PageInfo(R.string.forget_pwd, ForgetPwdFragment.class));
    }

    private boolean validInput() {
        if (TextUtils.isEmpty(getUsercode())) {
            ToastUtils.getInstance().showFail(getString(R.string.plz_input_usercode));
            return false;
        }

        if (TextUtils.isEmpty(getPassword())) {
            ToastUtils.getInstance().showFail(getString(R.string.plz_input_pwd));
            return false;
        }
        return true;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.layout_login;
    }

    @Override
    public String getUsercode() {
        // The remembered name wins over the field; typed input is trimmed, while the password is
        // returned untrimmed.
        if (!TextUtils.isEmpty(userName)) return userName;
        return et_usercode.getText().toString().trim(); // 点击x 或者 更换账号均清空usernamel
    }


    @Override
    public String getPassword() {
        return et_password.getText().toString();
    }


    @Override
    public void disableLoginBtn() {
        // Bound fields are set to null by the view binding's unbind, so presenter calls arriving
        // after that are ignored here.
        if (null != btn_login) btn_login.setEnabled(false);
    }

    @Override
    public void enableLoginBtn() {
        if (null != btn_login) btn_login.setEnabled(true);
    }

    @Override
    public void setLoginBtnLabel(String string) {
        btn_login.setText(string);
    }

    @Override
    public void finishActivity() {
        // MainActivity is started and the host activity finished, so back from the main screen
        // does not return to login.
        mActivity.startActivity(new Intent(mActivity, MainActivity.class));
        mActivity.finish();
    }


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning true consumes every editor action, and only DONE triggers a login attempt.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            login();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ra:
                // Tapping the agreement text flips the toggle, the same as tapping the toggle
                // itself.
                tb_agree.setChecked(!tb_agree.isChecked());
                break;
            case R.id.tv_privacy:
                Bundle bundle = new Bundle();
                // "1" under hideBottom is handed to PrivacyFragment through JumpPage.
                bundle.putString("hideBottom", "1");
                JumpPage.jump(mActivity, new PageInfo(R.string.privacy_intro, PrivacyFragment.class), bundle);
                break;
        }
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The account field's window token identifies the window whose keyboard is hidden; an
        // attached view keeps its token even while GONE.
        imm.hideSoftInputFromWindow(et_usercode.getWindowToken(), 0);
    }
}
