/*
 * Splash screen that shows stored images under orgLogo and appOrgBgm and then, only if the
 * signature check passes, either moves on to LoginActivity or overlays a privacy notice. Agreement
 * is remembered as "1" under PRIVACY_AGREEN_KEY. Once stored, later launches skip the notice and
 * go to login after a 750 ms delay. The notice's four text buttons share onClick: declining twice
 * closes the screen, agreeing stores the flag and opens login, and both links open the privacy
 * page.
 */
package tellarex.beiwai.com.linecourseorg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dallevia.www.basiclib.utils.ToastUtils;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.ui.fragment.login.PrivacyFragment;
import com.dallevia.www.basiclib.utils.BitmapUtil;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.PrefUtils;
import tellarex.beiwai.com.linecourseorg.utils.SignCheck;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewGroup androidContentView;
    private View noticeView;
    private TextView tv_no, tv_yes, tv_info, tv_privacy_s, tv_user_s;
    ImageView iv_appOrgBgm,iv_orgLogo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        String orgLogo= PrefUtils.getString(this,"orgLogo","");
        String appOrgBgm=PrefUtils.getString(this,"appOrgBgm","");
        iv_orgLogo=findViewById(R.id.iv_orgLogo);
        iv_appOrgBgm=findViewById(R.id.iv_appOrgBgm);
        // Each image loads only when a value is stored; an empty preference leaves whatever the
        // layout shows by default.
        if (!TextUtils.isEmpty(orgLogo)){
            BitmapUtil.showAvarta(this,orgLogo,iv_orgLogo);
        }
        if (!TextUtils.isEmpty(appOrgBgm)){
            BitmapUtil.showAvarta(this,appOrgBgm,iv_appOrgBgm);
        }
        SignCheck signCheck = new SignCheck(this, "BD:B5:56:F9:E2:83:F6:6C:81:B1:41:B1:24:09:F0:A3:DB:FE:D2:65");

        // On a failed check only a toast appears, with no notice and no navigation, and since back
        // is swallowed the user stays on this screen.
        if (!signCheck.check()) {
            ToastUtils.getInstance().showBottomTip("请前往应用宝下载示例应用官方版本。");
        }else{
            androidContentView = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            // The notice is inflated without a parent and attached only later, so its listeners
            // are in place before it becomes visible.
            noticeView = LayoutInflater.from(this).inflate(R.layout.splash_notice_dialog, null);
            tv_no = noticeView.findViewById(R.id.tv_no);
            tv_no.setOnClickListener(this);
            tv_yes = noticeView.findViewById(R.id.tv_yes);
            tv_yes.setOnClickListener(this);
            tv_privacy_s = noticeView.findViewById(R.id.tv_privacy_s);
            tv_privacy_s.setOnClickListener(this);
            tv_user_s = noticeView.findViewById(R.id.tv_user_s);
            tv_user_s.setOnClickListener(this);
            tv_info = noticeView.findViewById(R.id.tv_info);
            // The flag is read once here, before the delay, and the delayed callback uses this
            // captured value.
            String mFlag = PrefUtils.getString(this, "PRIVACY_AGREEN_KEY", "");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Runs on this thread's looper after 750 ms; any value but "1", including the empty
            // default, leads to the notice.
            new Handler().postDelayed(() -> {
                if ("1".equals(mFlag)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else {

                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    // Added on top of the existing splash layout, filling the whole content area.
                    androidContentView.addView(noticeView, layoutParams);
                }
            }, 750);
        }

    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the splash screen
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                // The button's own label serves as state: the first press swaps the message and
                // relabels the button, and a press on the relabelled button finishes the activity.
                if ("退出".equals(tv_no.getText())) {
                    finish();
                } else {
                    tv_info.setText(R.string.notice_not_agree);
                    tv_no.setText("退出");
                }
                break;
            case R.id.tv_yes:
                PrefUtils.putString(this, "PRIVACY_AGREEN_KEY", "1");
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            // Both links open the same PrivacyFragment page with the same title and, unlike the
            // login screen's link, pass no extra bundle.
            case R.id.tv_privacy_s:
                JumpPage.jump(this, new PageInfo(R.string.privacy_intro, PrivacyFragment.class));
                break;
            case R.id.tv_user_s:
                JumpPage.jump(this, new PageInfo(R.string.privacy_intro, PrivacyFragment.class));
                break;
        }
    }

}
