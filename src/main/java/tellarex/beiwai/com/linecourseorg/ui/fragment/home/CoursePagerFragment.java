/*
 * Builds the home page, with a header, a rolling notice strip, a filter button and a pager of
 * course tabs from R.array.home_course. initWidget fills the header from stored preferences
 * (organization logo, background, name and user name) and creates the HomePresenterImpl. On each
 * onResume the avatar is refreshed and notices are fetched again. The presenter's renderNotice
 * callback shows and starts the rolling strip, or hides it when there are none. onStop stops the
 * rolling. A tapped notice opens a page chosen by its bulletin type, and the filter button defers
 * to MainActivity.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.jkb.rollinglayout.RollingLayout;
import com.jkb.rollinglayout.RollingLayoutAction;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.MainActivity;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.CoursePagerAdapter;
import tellarex.beiwai.com.linecourseorg.adapter.home.RollingAdapter;
import com.dallevia.www.basiclib.adapter.BasePagerAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseViewPagerFragment;
import tellarex.beiwai.com.linecourseorg.bean.NoticeDetailResult;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.bean.TrainClass;
import tellarex.beiwai.com.linecourseorg.presenter.home.HomePresenterImpl;
import com.dallevia.www.basiclib.utils.BitmapUtil;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.view.course.IRequestFilterDataView;

public class CoursePagerFragment extends BaseViewPagerFragment implements
        IRequestFilterDataView, RollingLayoutAction.OnRollingItemClickListener, View.OnClickListener {
    HomePresenterImpl homePresenter;
    List<NoticeDetailResult> noticeDetailResults = new ArrayList<>();
    RollingLayout rolling_notice;
    TextView tv_orgname, tv_username;
    CircleImageView person_img;
    ImageView iv_filter, iv_appOrgBgm, iv_orgLogo;
    View notice_roller;

    @Override
    protected int getArrayId() {
        return R.array.home_course;
    }

    @Override
    protected List<String> getTitleArray() {
        return null;
    }

    @Override
    protected BasePagerAdapter getPagerAdapter(FragmentManager fm, List<String> paths) {
        CoursePagerAdapter pagerAdapter = new CoursePagerAdapter(fm, paths);
        return pagerAdapter;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_home;
    }


    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        notice_roller = $(R.id.notice_roller);
        tv_username = $(R.id.tv_username);
        tv_orgname = $(R.id.tv_orgname);
        person_img = $(R.id.person_img);
        iv_filter = $(R.id.iv_filter);
        // An empty stored logo or background skips loading, leaving the layout's own image.
        String appOrgLogo = PrefUtils.getString(mActivity, "orgLogo", "");
        String appOrgBgm = PrefUtils.getString(mActivity, "appOrgBgm", "");
        iv_orgLogo = $(R.id.iv_orgLogo);
        iv_appOrgBgm = $(R.id.iv_appOrgBgm);
        if (!TextUtils.isEmpty(appOrgLogo)) {
            BitmapUtil.showAvarta(mActivity, appOrgLogo, iv_orgLogo);
        }
        if (!TextUtils.isEmpty(appOrgBgm)) {
            BitmapUtil.showAvarta(mActivity, appOrgBgm, iv_appOrgBgm);
        }
        iv_filter.setOnClickListener(this);
        tv_orgname.setText(PrefUtils.getString(mActivity, "orgName", ""));
        tv_username.setText(PrefUtils.getString(mActivity, "userName", ""));
        // The rolling view is looked up inside the notice container, not the root view.
        rolling_notice = notice_roller.findViewById(R.id.rolling_notice);
        homePresenter = new HomePresenterImpl(this);
        // The filter icon starts in its unchecked state.
        setFilterImage(false);
    }


    @Override
    public void renderView(List<TrainClass> data) {

    }


    @Override
    public void renderNotice(List<NoticeDetailResult> noticeDetailResults) {
        //公告数据
        if (noticeDetailResults != null && noticeDetailResults.size() > 0) {
            notice_roller.setVisibility(View.VISIBLE);
            // The list is stored so that onRollingItemClick indexes the same list the adapter
            // shows.
            this.noticeDetailResults = noticeDetailResults;
            rolling_notice.setAdapter(new RollingAdapter(mActivity, R.layout.item_rolling, this
                    .noticeDetailResults));
            rolling_notice.startRolling();
            rolling_notice.setOnRollingItemClickListener(this);
        } else {
            // A null or empty result hides the strip; the previously stored list is left
            // unchanged.
            notice_roller.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        String headerPhoto = PrefUtils.getString(mActivity, "photo", "");
        if (!TextUtils.isEmpty(headerPhoto)) {
            // person_img is set only in initWidget, so a missing view skips the avatar update.
            if (person_img != null) {
                BitmapUtil.showAvarta(mActivity, headerPhoto, person_img);
            }
        }

        // Notices are fetched again on every resume, so the strip reflects the latest list.
        if (notice_roller != null && homePresenter != null) {
            homePresenter.getNotice();
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // Rolling starts only when the strip is shown, so it is stopped only when the strip is
        // visible.
        if (notice_roller.getVisibility() == View.VISIBLE && rolling_notice != null) {
            rolling_notice.stopRolling();
        }
    }

    @Override
    public void onRollingItemClick(View currentView, ViewGroup parent, int position) {
        if (ViewUtils.isFastDoubleClick()) return;

        // position comes from the rolling adapter, which was built over this same list.
        NoticeDetailResult noticeInfos = noticeDetailResults.get(position);
        Bundle bundle = new Bundle();
        // The bulletin type text is compared case-insensitively with two numeric codes. The first
        // code opens the notice detail with its id, the second opens the notice pager with
        // fromJPush true, and any other type does nothing.
        if (noticeInfos.getBulletinType().equalsIgnoreCase(String.valueOf(100001102))) {
            bundle.putString("noticeIdKey", noticeInfos.getId());
            JumpPage.jump(mActivity, new PageInfo(R.string.tab_notice_text, NoticeDetailFragment
                    .class), bundle);
        } else if (noticeInfos.getBulletinType().equalsIgnoreCase(String.valueOf(100001101))) {
            bundle.putBoolean("fromJPush", true);
            JumpPage.jump(mActivity, new PageInfo(R.string.notice, NoticeInfoPagerFragment.class),
                    bundle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The host must be MainActivity, otherwise the cast throws ClassCastException.
            case R.id.iv_filter:
                ((MainActivity) mActivity).showFilterMenu();
                break;
        }
    }

    /**
     * true shows the checked filter icon and false shows the plain one.
     */
    public void setFilterImage(boolean flag) {
        if (flag) {
            iv_filter.setImageResource(R.mipmap.menu_filter_check);
        } else {
            iv_filter.setImageResource(R.mipmap.menu_filter);
        }
    }
}
