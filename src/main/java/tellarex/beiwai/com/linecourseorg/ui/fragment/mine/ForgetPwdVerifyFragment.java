/*
 * Second step of password recovery. It shows the image code passed from the first step, lets the
 * user request a message code for the login name, and sends both codes to the presenter for
 * checking. init reads loginname and the first image code from the arguments, and initWidget draws
 * that code. The presenter answers through setTextImage, setTextCodeMessage, setMessageError and
 * RandomCodeSuccess. A CountDownButtonHelper built with 60 and 1 drives the request button's
 * countdown, and setMessageError resets the whole screen. Result 708 from the next page is passed
 * up so the first step closes too.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallevia.www.basiclib.utils.ToastUtils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.presenter.mine.ForgetPwdPresenterImpl;
import tellarex.beiwai.com.linecourseorg.utils.CodeUtils;
import tellarex.beiwai.com.linecourseorg.utils.CountDownButtonHelper;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.view.mine.IForgetPwdView;
import tellarex.beiwai.com.linecourseorg.widget.ClearEditText;

public class ForgetPwdVerifyFragment extends BaseFragment implements IForgetPwdView {

  /**
   * Once checkInputIsEmpty passes, sends the untrimmed image code and message code to CheckCode.
   * The presenter answers through the view callbacks below, for example RandomCodeSuccess.
   */
  @OnClick(R.id.btn_phone_yz_next)
  public void SetNewPassword(){
    if(checkInputIsEmpty()){
      forgetPwdPresenter.CheckCode(edit_img_code.getText().toString(),edt_message_code.getText().toString());
    }
  }

  @BindView(R.id.edt_plz_phone_yzm)
  ClearEditText edt_message_code;

    /**
     * Opens CommitNewPwdFragment with only the login name, under request code 706.
     * onActivityResult never compares this request code; it looks only at resultCode.
     */
    @Override
    public void RandomCodeSuccess() {
      Bundle bundle = new Bundle();
      bundle.putString("loginname",loginname);
      JumpPage.jumpForResult(mActivity,new PageInfo(R.string.forget_pwd,CommitNewPwdFragment.class),bundle,
                             706);
    }

    /**
     * Result 708 is set on the host activity before it finishes, and ForgetPwdFragment matches
     * that value to close itself as well. Any other result resets this screen through
     * setMessageError, which also requests a new image code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 708){
            mActivity.setResult(708);
            mActivity.finish();
            mActivity.overridePendingTransition(0,0);
        }else {
            setMessageError();
        }

    }

    /**
     * Despite its name, returns true only when both fields are filled and the tap is not a fast
     * repeat. The image code field is checked first, so at most one toast shows.
     */
    private boolean checkInputIsEmpty() {
      if (ViewUtils.isFastDoubleClick()){
        return false;
      }
      if (TextUtils.isEmpty(edit_img_code.getText().toString())) {
        ToastUtils.getInstance().showBottomTip("验证码不能为空");
        return false;
      } else if (TextUtils.isEmpty(edt_message_code.getText().toString())) {
        ToastUtils.getInstance().showBottomTip("校验码不能为空");
        return false;
      }
      return true;
    }
  private CountDownButtonHelper helper;

  @BindView(R.id.img_yzm)
  ImageView img_yzm;

  private String loginname;

  private String msgCode;

  @BindView(R.id.btn_get_phone_yzm)
  Button btn_get_phone_yzm;

  /**
   * This field has no annotation here, yet ForgetPwdVerifyFragment_ViewBinding still assigns it
   * from the layout.
   */
  Button btn_phone_yz_next;

  private ForgetPwdPresenterImpl forgetPwdPresenter;

  /**
   * Changes the button's background and starts the countdown before calling the presenter.
   * setMessageError is what restores both.
   */
  @OnClick(R.id.btn_get_phone_yzm)
  public void getMessageCode() {
    if (ViewUtils.isFastDoubleClick()){
      return;
    }
    if (TextUtils.isEmpty(edit_img_code.getText().toString().trim())) {
      ToastUtils.getInstance().showBottomTip("验证码不能为空");
      return;
    }

    btn_get_phone_yzm.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.register_shape_checked));
    helper.start();
    forgetPwdPresenter.getMessageCode(loginname,edit_img_code.getText().toString());
  }

  @BindView(R.id.edit_yzm)
  ClearEditText edit_img_code;

  @BindView(R.id.txt_code_phone_mail)
  TextView txt_code_phone_mail;

  /**
   * With no arguments, loginname and msgCode stay null. The "" defaults apply only when the bundle
   * exists but a key is missing.
   */
  @Override
  protected void init(Bundle saveInstanceState) {
    super.init(saveInstanceState);
    Bundle bundle = getArguments();
    if(bundle != null){
      loginname = bundle.getString("loginname", "");
      msgCode = bundle.getString("codimg", "");
    }

    forgetPwdPresenter = new ForgetPwdPresenterImpl(this);
  }

  /**
   * Runs after init, so msgCode is already set when the first bitmap is drawn. When the countdown
   * ends, the finish listener puts back the button's normal background and label.
   */
  @Override
  protected void initWidget(View root) {
    super.initWidget(root);
    img_yzm.setImageBitmap(CodeUtils.getInstance().createBitmap(msgCode));
    helper = new CountDownButtonHelper(btn_get_phone_yzm, "后再获取", 60, 1);
    helper.setOnFinishListener(() -> {
      btn_get_phone_yzm.setBackground(
          ContextCompat.getDrawable(mActivity, R.drawable.primary_radius_btn_selector));
      btn_get_phone_yzm.setText(R.string.get_phone_code);
    });
  }


  @Override
  public void setTextImage(String str) {
    Log.i("Tag","=====图片验证码====");
    img_yzm.setImageBitmap(CodeUtils.getInstance().createBitmap(str));
  }

  @Override
  public void setImageError() {
    edit_img_code.setText("");
  }

  /**
   * Undoes what getMessageCode started. It stops the countdown, restores the button, clears both
   * inputs and the sent-to notice, and asks for a new image code for the same login name. The null
   * check covers calls after onDestroy has dropped the helper.
   */
  @Override
  public void setMessageError() {
    if (helper != null) {
      helper.end();
    }
    btn_get_phone_yzm.setBackground(
        ContextCompat.getDrawable(mActivity, R.drawable.primary_radius_btn_selector));
    btn_get_phone_yzm.setText(R.string.get_phone_code);
    edit_img_code.setText("");
    edt_message_code.setText("");
    forgetPwdPresenter.getImageCode(loginname);
    txt_code_phone_mail.setText("");
  }

  /**
   * Detaches the finish listener, which touches btn_get_phone_yzm, before dropping the helper.
   */
  @Override
  public void onDestroy() {
    if (helper != null) {
      helper.setOnFinishListener(null);
      helper = null;
    }
    super.onDestroy();
  }

  /**
   * Tapping the image asks for a fresh image code, and the new bitmap arrives through
   * setTextImage.
   */
  @OnClick(R.id.img_yzm)
  public void showValidateNum(View v) {
    if(ViewUtils.isFastDoubleClick()) return;
    forgetPwdPresenter.getImageCode(loginname);
  }

  /**
   * Picks the notice by format alone: any login name that fails the phone check gets the email
   * message.
   */
  @Override
  public void setTextCodeMessage() {
    if(StringUtils.checkPhoneInput(loginname)){
      txt_code_phone_mail.setText("校验码已发送到您的手机");
    }else {
      txt_code_phone_mail.setText("校验码已发送到您的邮箱");
    }
  }

  @Override
  protected int setLayoutResourceId() {
    return R.layout.layout_forget_pwd_verify;
  }
}
