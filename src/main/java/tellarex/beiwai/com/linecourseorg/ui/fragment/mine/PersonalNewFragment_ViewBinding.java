/*
 * Binds PersonalNewFragment's text fields, avatar and clickable rows from an inflated view tree,
 * and loads two string arrays from resources into the fragment. The constructor looks up each
 * required view and casts it to its field type. For four clickable views, it wraps the matching
 * fragment method in a DebouncingOnClickListener and keeps the view in its own field. unbind
 * reverses this by nulling the fragment's view fields and detaching every listener through those
 * stored views, and it can succeed only once per binding.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import tellarex.beiwai.com.linecourseorg.R;

public class PersonalNewFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind call hits the null check and throws.
   */
  private PersonalNewFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the three view
   * fields below.
   */
  private View view7f0903a9;

  private View view7f0902b7;

  private View view7f0902bd;

  private View view7f0903f5;

  public PersonalNewFragment_ViewBinding(final PersonalNewFragment target, View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.email_tx, "field 'email'", TextView.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.txt_username = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txt_username'", TextView.class);
    // findRequiredView throws when the id is missing from source, and the quoted description names
    // the field and handler in that error.
    view = Utils.findRequiredView(source, R.id.person_img, "field 'person_img' and method 'uploadImg'");
    target.person_img = Utils.castView(view, R.id.person_img, "field 'person_img'", CircleImageView.class);
    view7f0903a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.uploadImg(clicked);
      }
    });
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_email, "field 'lin_email' and method 'modifyEmail'");
    target.lin_email = Utils.castView(view, R.id.lin_email, "field 'lin_email'", LinearLayout.class);
    view7f0902b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.modifyEmail(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_mobile, "field 'lin_mobile' and method 'modifyMobile'");
    target.lin_mobile = Utils.castView(view, R.id.lin_mobile, "field 'lin_mobile'", LinearLayout.class);
    view7f0902bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.modifyMobile(clicked);
      }
    });
    // This row is only a click target with no fragment field, so its stored view is the sole way
    // for unbind to reach its listener.
    view = Utils.findRequiredView(source, R.id.rl_pwd, "method 'resetPwd'");
    view7f0903f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.resetPwd(clicked);
      }
    });

    // The arrays are read once, at bind time, from the source view's resources, and unbind does
    // not clear them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.logoutResource = res.getStringArray(R.array.logout);
    target.uploadResource = res.getStringArray(R.array.upload_img);
  }

  @Override
  public void unbind() {
    PersonalNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.tv_account = null;
    target.txt_username = null;
    target.person_img = null;
    target.mobile = null;
    target.lin_email = null;
    target.lin_mobile = null;

    // Each anonymous listener captures the final target, so removing the listeners stops these
    // views from keeping the fragment reachable.
    view7f0903a9.setOnClickListener(null);
    view7f0903a9 = null;
    view7f0902b7.setOnClickListener(null);
    view7f0902b7 = null;
    view7f0902bd.setOnClickListener(null);
    view7f0902bd = null;
    view7f0903f5.setOnClickListener(null);
    view7f0903f5 = null;
  }
}
