package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.ui.fragment.login.PrivacyFragment;
import tellarex.beiwai.com.linecourseorg.utils.FormatStringUtils;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;

import org.joda.time.DateTime;

/**
 * 关于我们
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.about_version)
    TextView aboutVersion;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;
    @BindView(R.id.tv_privacy)
    TextView tv_privacy;

    /**
     * Formats string resources with arguments; it is created in init, so initWidget relies on init
     * having run first.
     */
    private FormatStringUtils formatStringUtils;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.about_layout;
    }

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        formatStringUtils = new FormatStringUtils(mActivity);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        tv_privacy.setOnClickListener(this);

        aboutVersion.setText(formatStringUtils.formatStr(R.string.about_version, StringUtils.getVersionName(mActivity)));

        DateTime dateTime = DateTime.now();
        // The year is read from the device clock through Joda-Time each time the view is built.
        tvCopyright.setText(formatStringUtils.formatStr(R.string.about_rights_reserved, dateTime.getYear()));

        tvTel.setOnClickListener(v -> {
            // The number is taken from the label's own text by dropping its first five characters,
            // so the label must begin with a five-character prefix. Text shorter than five
            // characters throws StringIndexOutOfBoundsException. ACTION_DIAL only opens the dialer
            // with the number filled in and does not place the call.
            Uri uri = Uri.parse(
                    "tel:" + tvTel.getText().toString().substring(5)
            );
            mActivity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
        });
    }

    @Override
    public void onClick(View v) {
        // Only tv_privacy is registered with this listener; the phone label uses its own lambda.
        switch (v.getId()) {
            case R.id.tv_privacy: {
                Bundle bundle = new Bundle();
                // The opened page receives this bundle together with the title resource
                // privacy_intro and the PrivacyFragment class it should host.
                bundle.putString("hideBottom", "1");
                JumpPage.jump(mActivity, new PageInfo(R.string.privacy_intro, PrivacyFragment.class), bundle);
                break;
            }
        }
    }

}
