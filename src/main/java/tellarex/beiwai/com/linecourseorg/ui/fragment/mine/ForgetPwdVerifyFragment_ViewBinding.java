/*
 * Binds six ForgetPwdVerifyFragment fields to layout views. It wires three click targets, the next
 * button, the message-code button and the code image, to SetNewPassword, getMessageCode and
 * showValidateNum. Each required lookup throws if its id is missing or the view has the wrong
 * type, and the message names the field. unbind nulls every bound field and removes the three
 * listeners, and a second call throws.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.widget.ClearEditText;

public class ForgetPwdVerifyFragment_ViewBinding implements Unbinder {
  private ForgetPwdVerifyFragment target;

  private View btnPhoneYzNextView;

  private View btnGetPhoneYzmView;

  private View imgYzmView;

  public ForgetPwdVerifyFragment_ViewBinding(final ForgetPwdVerifyFragment target, View source) {
    this.target = target;

    View view;
    // btn_phone_yz_next has no annotation in the fragment, but it is bound here together with its
    // SetNewPassword click.
    view = Utils.findRequiredView(source, R.id.btn_phone_yz_next, "field 'btn_phone_yz_next' and method 'SetNewPassword'");
    target.btn_phone_yz_next = Utils.castView(view, R.id.btn_phone_yz_next, "field 'btn_phone_yz_next'", Button.class);
    btnPhoneYzNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetNewPassword();
      }
    });
    // The countdown helper and setMessageError in the fragment change this button's background and
    // text, so it must be bound before initWidget runs.
    view = Utils.findRequiredView(source, R.id.btn_get_phone_yzm, "field 'btn_get_phone_yzm' and method 'getMessageCode'");
    target.btn_get_phone_yzm = Utils.castView(view, R.id.btn_get_phone_yzm, "field 'btn_get_phone_yzm'", Button.class);
    btnGetPhoneYzmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getMessageCode();
      }
    });
    // Field names differ from view ids: edit_img_code maps to edit_yzm and edt_message_code maps
    // to edt_plz_phone_yzm.
    target.edit_img_code = Utils.findRequiredViewAsType(source, R.id.edit_yzm, "field 'edit_img_code'", ClearEditText.class);
    target.edt_message_code = Utils.findRequiredViewAsType(source, R.id.edt_plz_phone_yzm, "field 'edt_message_code'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.img_yzm, "field 'img_yzm' and method 'showValidateNum'");
    target.img_yzm = Utils.castView(view, R.id.img_yzm, "field 'img_yzm'", ImageView.class);
    imgYzmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only showValidateNum receives the clicked view, and its body does not use it.
        target.showValidateNum(p0);
      }
    });
    target.txt_code_phone_mail = Utils.findRequiredViewAsType(source, R.id.txt_code_phone_mail, "field 'txt_code_phone_mail'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgetPwdVerifyFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_phone_yz_next = null;
    target.btn_get_phone_yzm = null;
    target.edit_img_code = null;
    target.edt_message_code = null;
    target.img_yzm = null;
    target.txt_code_phone_mail = null;

    // The three saved views exist only so that their listeners can be removed here, after the
    // fragment's fields are nulled.
    btnPhoneYzNextView.setOnClickListener(null);
    btnPhoneYzNextView = null;
    btnGetPhoneYzmView.setOnClickListener(null);
    btnGetPhoneYzmView = null;
    imgYzmView.setOnClickListener(null);
    imgYzmView = null;
  }
}
