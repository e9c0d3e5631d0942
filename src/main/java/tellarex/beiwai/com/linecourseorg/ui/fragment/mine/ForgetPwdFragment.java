/*
 * First step of password recovery. It checks that the user entered a phone number or email, then
 * asks the presenter for an image code. When the presenter answers through setTextImage, it opens
 * ForgetPwdVerifyFragment for a result and passes along the login name and that code. The
 * presenter is created in init and used by the click handler. onActivityResult then closes the
 * host activity when the verify step returns 708, or clears the input for a new try.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dallevia.www.basiclib.utils.ToastUtils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.presenter.mine.ForgetPwdPresenterImpl;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.view.mine.IForgetPwdView;

public class ForgetPwdFragment  extends BaseFragment implements IForgetPwdView {

  private ForgetPwdPresenterImpl forgetPwdPresenter;

  @BindView(R.id.edit_phone_email)
  EditText edit_phone_email;

  @BindView(R.id.btn_next)
  Button btn_next;

  /**
   * Only runs the request after validinput passes. The trimmed text is sent, so leading or
   * trailing spaces never reach the presenter.
   */
  @OnClick(R.id.btn_next)
  public void Btn_Next(){
     if(validinput()){
         forgetPwdPresenter.getImageCode(edit_phone_email.getText().toString().trim());
     }

  }

  @Override
  protected void init(Bundle saveInstanceState) {
    super.init(saveInstanceState);
     forgetPwdPresenter = new ForgetPwdPresenterImpl(this);
  }

  /**
   * Returns false on a fast repeat tap, on empty text, or when the text passes neither the phone
   * check nor the email check. Every rejection except the repeat tap shows a bottom toast. The
   * checks read the untrimmed text, while Btn_Next sends the trimmed one.
   */
  private boolean validinput(){
     if(ViewUtils.isFastDoubleClick()){
         return false;
     }
     if(TextUtils.isEmpty(edit_phone_email.getText().toString())){
         ToastUtils.getInstance().showBottomTip("不能为空");
         return  false;
     }
     if(!(StringUtils.checkPhoneInput(edit_phone_email.getText().toString()))&&
        !(StringUtils.CheckEmailInput(edit_phone_email.getText().toString()))
     ){
         ToastUtils.getInstance().showBottomTip("请输入正确的手机号或邮箱");
         return  false;
     }
     return  true;
  }

    /**
     * The presenter calls this with the image code string. It is stored as "codimg" beside
     * "loginname", the two keys ForgetPwdVerifyFragment.init reads back. 707 is the request code
     * that onActivityResult later matches.
     */
    @Override
    public void setTextImage(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("loginname",edit_phone_email.getText().toString().trim());
        bundle.putString("codimg",str);
        JumpPage.jumpForResult(mActivity,new PageInfo(R.string.forget_pwd,ForgetPwdVerifyFragment.class),bundle,707
                );
    }

    @Override
    public void setImageError() {
        edit_phone_email.setText("");

    }

    @Override
    public void setMessageError() {

    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.layout_forget_pwd;
    }

    @Override
    public void RandomCodeSuccess() {

    }

    /**
     * Only the pair 707 and 708 closes the host, with no transition animation. Any other pair of
     * codes clears the field so the user starts over.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 707 && resultCode == 708){
            mActivity.finish();
            mActivity.overridePendingTransition(0,0);
        }else {
            edit_phone_email.setText("");
        }
    }

    @Override
    public void setTextCodeMessage() {

    }
}
