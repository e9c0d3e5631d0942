/*
 * Lets the user bind a new mobile number or email address, with the mode chosen by the MODIFY_TYPE
 * argument. On start it asks ModifyMobileEmailPresenterImpl for an image code, which comes back
 * through showVaildnum and is drawn as a bitmap. The user then requests a text or email code
 * (validInput, then a countdown on btn_dy) and submits all three fields (validBind). The presenter
 * replies through bindSuccess or bindFail. bindSuccess saves the new value to preferences and
 * closes the activity. bindFail refreshes the image code and stops the countdown.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevia.www.basiclib.utils.ToastUtils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.presenter.mine.ModifyMobileEmailPresenterImpl;
import tellarex.beiwai.com.linecourseorg.utils.CodeUtils;
import tellarex.beiwai.com.linecourseorg.utils.CountDownButtonHelper;
import com.dallevia.www.basiclib.utils.PrefUtils;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.view.mine.IModifyMobileEmailView;

/**
 * 修改手机或邮箱
 */
public class ModifyMobileEmailFragment extends BaseFragment implements IModifyMobileEmailView, View.OnClickListener{

    private TextView tv_tip;
    /**
     * et_one holds the mobile number or email, et_two the typed image code, and et_three the code
     * sent by SMS or email; the getters at the end of the class read each one trimmed.
     */
    private EditText et_one,et_two,et_three;
    private Button btn_dy;
    private ImageView img_yzm;
    private Button confirm_btn;
    private ModifyMobileEmailPresenterImpl minePresenter;
    private String modifyType;
    /**
     * Countdown for btn_dy, built in initWidget for the chosen mode; it is null after onDestroy,
     * which is why callers check it first.
     */
    private CountDownButtonHelper helper;
    /**
     * Currently bound values read from preferences in init and shown in tv_tip; each is an empty
     * string when nothing is stored.
     */
    private String email,mobile;
    /**
     * Last image code received in showVaildnum; it stays null until the first one arrives, and
     * while it is null validInput skips the match check.
     */
    private String imgCode;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_modify_mobile_email;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        email = PrefUtils.getString(mActivity,"email","");
        mobile = PrefUtils.getString(mActivity,"mobile","");
        if (getArguments() != null){
            // Any value other than "EMAIL", including a missing argument, leaves the screen in
            // mobile mode.
            modifyType = getArguments().getString("MODIFY_TYPE");
        }
        // The presenter must exist before initWidget runs, because initWidget asks it for the
        // first image code.
        minePresenter = new ModifyMobileEmailPresenterImpl(this);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        tv_tip = $(R.id.tv_tip);
        et_one = $(R.id.et_one);
        et_two = $(R.id.et_two);
        et_three = $(R.id.et_three);
        btn_dy = $(R.id.btn_dy);
        img_yzm = $(R.id.img_yzm);
        confirm_btn = $(R.id.confirm_btn);

        img_yzm.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        btn_dy.setOnClickListener(this);

        // Fetch the first image code as soon as the click listeners are in place.
        if(minePresenter!=null)
            minePresenter.getvalidnum();

        if ("EMAIL".equals(modifyType)){
            et_one.setHint("请输入邮箱");
            et_two.setHint("请输入图片验证码");
            et_three.setHint("请输入邮箱验证码");

            btn_dy.setText(Html.fromHtml("<u>获取邮箱验证码</u>"));
            // The email countdown is built with 300 where the SMS one uses 60; its finish listener
            // restores the underlined label.
            helper = new CountDownButtonHelper(btn_dy, "后获取", 300, 1);
            helper.setOnFinishListener(() -> btn_dy.setText(Html.fromHtml("<u>获取邮箱验证码</u>")));

            // With no stored email the tip line is hidden rather than left empty.
            if (!TextUtils.isEmpty(email)){
                tv_tip.setText("已绑定邮箱" + email);
            } else {
                tv_tip.setVisibility(View.GONE);
            }
        }else {
            et_one.setHint("请输入手机号");
            et_two.setHint("请输入图片验证码");
            et_three.setHint("请输入短信验证码");
            btn_dy.setText(Html.fromHtml("<u>获取短信验证码</u>"));
            helper = new CountDownButtonHelper(btn_dy, "后获取", 60, 1);
            helper.setOnFinishListener(() -> btn_dy.setText(Html.fromHtml("<u>获取短信验证码</u>")));

            if (!TextUtils.isEmpty(mobile)){
                tv_tip.setText("已绑定手机" + mobile);
            } else {
                tv_tip.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDestroy() {
        if (helper!=null){
            // Detach the listener before ending, so no finish callback from the helper writes to
            // btn_dy during teardown; nulling the field makes the later null checks skip it.
            helper.setOnFinishListener(null);
            helper.end();
            helper = null;
        }
        super.onDestroy();
    }

    @Override
    public void showVaildnum(String validnumStr) {
        // The text is kept for the local match in validInput and also rendered into the image by
        // CodeUtils.
        imgCode = validnumStr;
        img_yzm.setImageBitmap(CodeUtils.getInstance().createBitmap(imgCode));
    }

    @Override
    public void bindSuccess() {
        if ("EMAIL".equals(modifyType)){
            // Saves whatever et_one holds at callback time, so that value becomes the stored bound
            // email or mobile.
            PrefUtils.putString(mActivity,"email",getMoibleOrEmailText());
        }else {
            PrefUtils.putString(mActivity,"mobile",getMoibleOrEmailText());
        }
        mActivity.finish();
    }

    @Override
    public void bindFail() {
        // A failed bind gets a fresh image code and stops the countdown on btn_dy.
        if(minePresenter!=null)
            minePresenter.getvalidnum();
        if(helper!=null){
            helper.end();
        }
    }

    @Override
    public void onClick(View v) {

        // Taps that arrive too close together are dropped before any branch runs.
        if (ViewUtils.isFastDoubleClick())return;

        switch (v.getId()){
            case  R.id.img_yzm:
                if(minePresenter!=null)
                    minePresenter.getvalidnum();
                break;
            case R.id.confirm_btn: //确定绑定

                if ("EMAIL".equals(modifyType)){ //邮箱绑定
                    // validBind checks that the image code is filled in but, unlike validInput,
                    // does not compare it with imgCode.
                    if (validBind(false)){
                        minePresenter.bindEmail(getMoibleOrEmailText(),getDxYZMText(),getValidNumText());
                    }
                } else { //手机绑定
                    if (validBind(true)){
                        minePresenter.bindMobile(getMoibleOrEmailText(),getDxYZMText(),getValidNumText());
                    }
                }
                break;
            case R.id.btn_dy: //获取手机或者邮箱验证码

                if (minePresenter==null)return;

                //检查邮箱或者手机号码是否合法
                if ("EMAIL".equals(modifyType)){ //邮箱绑定

                    if (validInput(false)){
                        // The countdown starts right after the request is sent, without waiting
                        // for its result; only bindFail and onDestroy end it early.
                        minePresenter.getemailmsg(getMoibleOrEmailText(),getValidNumText());
                        if (helper!=null)
                            helper.start();
                    }

                } else { //手机绑定

                    if (validInput(true)){
                        minePresenter.getmobilemsg(getMoibleOrEmailText(),getValidNumText());
                        if (helper!=null)
                            helper.start();
                    }

                }
                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure with one toast: target empty, target
     * format (digits-only phone or email pattern), image code empty, then the texted or emailed
     * code empty. Example: a filled phone number with an empty image code shows the image-code tip
     * and never reaches the third field.
     */
    private boolean validBind(boolean isPhone){

        if (TextUtils.isEmpty(getMoibleOrEmailText())) {

            if (isPhone) {
                ToastUtils.getInstance().showBottomTip("请填写手机号");
            } else {
                ToastUtils.getInstance().showBottomTip("请填写邮箱");
            }
            return false;
        } else {
            if (isPhone) {
                if (!StringUtils.checkPhoneOnlyNumber(getMoibleOrEmailText())) {
                    ToastUtils.getInstance().showBottomTip("请填写正确的手机号");
                    return false;
                }
            } else {
                if (!StringUtils.CheckEmailInput(getMoibleOrEmailText())) {
                    ToastUtils.getInstance().showBottomTip("请填写正确的邮箱");
                    return false;
                }
            }
        }

        if (TextUtils.isEmpty(getValidNumText())) {
            ToastUtils.getInstance().showBottomTip("请填写图片验证码");
            return false;
        }

        if (TextUtils.isEmpty(getDxYZMText())) {
            if (isPhone) {
                ToastUtils.getInstance().showBottomTip("请填写短信验证码");
            } else {
                ToastUtils.getInstance().showBottomTip("请填写邮箱验证码");
            }
            return false;
        }

        return true;
    }

    /**
     * Runs the same first checks as validBind but ignores et_three, because the code has not been
     * sent yet. It also compares the image code with imgCode ignoring case, so "aB3x" matches
     * "AB3X".
     */
    private boolean validInput(boolean isPhone) {
        if (TextUtils.isEmpty(getMoibleOrEmailText())) {
            if (isPhone) {
                ToastUtils.getInstance().showBottomTip("请填写手机号");
            } else {
                ToastUtils.getInstance().showBottomTip("请填写邮箱");
            }
            return false;
        } else {
            if (isPhone) {
                if (!StringUtils.checkPhoneOnlyNumber(getMoibleOrEmailText())) {
                    ToastUtils.getInstance().showBottomTip("请填写正确的手机号");
                    return false;
                }
            } else {
                if (!StringUtils.CheckEmailInput(getMoibleOrEmailText())) {
                    ToastUtils.getInstance().showBottomTip("请填写正确的邮箱");
                    return false;
                }
            }
        }

        if (TextUtils.isEmpty(getValidNumText())) {
            ToastUtils.getInstance().showBottomTip("请填写图片验证码");
            return false;
        } else if (imgCode != null && !imgCode.equalsIgnoreCase(getValidNumText())) {
            ToastUtils.getInstance().showBottomTip("图片验证码填写错误");
            return false;
        }

        return true;
    }

    /**
     * All three getters trim, so input of only spaces counts as empty in the checks.
     */
    private String getMoibleOrEmailText(){
        return et_one.getText().toString().trim();
    }

    private String getValidNumText(){
        return et_two.getText().toString().trim();
    }

    private String getDxYZMText(){
        return et_three.getText().toString().trim();
    }
}
