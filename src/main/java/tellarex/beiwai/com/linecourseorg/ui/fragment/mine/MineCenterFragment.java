/*
 * Builds the personal centre screen: user name, organisation and avatar read from preferences, a
 * grid of seven feature shortcuts, study totals and a sign-out button. init creates the presenters
 * and the grid models before initWidget binds the listeners and requests progress, so the model
 * list already exists when the adapter is made. Taps on the header views go through onClick, and
 * grid taps go through a key switch; both open pages with JumpPage. The transfer shortcut first
 * asks a presenter for the user's transfer list, and getList picks the page from the answer. The
 * presenter callbacks close and logoutSuccess fill the totals, or clear push keys and restart the
 * app.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindArray;
import butterknife.BindView;

import com.dallevia.www.basiclib.bean.CLPageInfo;
import com.dallevia.www.courselearning.fragment.MyDownloadFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.mine.MineCenterGridViewAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.bean.MineCenterItemModel;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.bean.TransferListBean;
import tellarex.beiwai.com.linecourseorg.presenter.mine.ApplyTransferPresenterImpl;
import tellarex.beiwai.com.linecourseorg.presenter.mine.ChangePwdPresenterImpl;
import tellarex.beiwai.com.linecourseorg.presenter.mine.MinePresenterImpl;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.ChangeOrgListFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.SharedResourceFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.TestToolsListFragment;
import com.dallevia.www.basiclib.utils.BitmapUtil;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.view.mine.IApplyTransferView;
import tellarex.beiwai.com.linecourseorg.view.mine.IChangePwdView;
import tellarex.beiwai.com.linecourseorg.view.mine.IMineView;
import tellarex.beiwai.com.linecourseorg.widget.ActionSheetDialog;
import tellarex.beiwai.com.linecourseorg.widget.MyGridView;

public class MineCenterFragment extends BaseFragment implements IMineView, IApplyTransferView, View.OnClickListener, IChangePwdView {

    //用户名
    @BindView(R.id.txt_username)
    TextView txt_username;

    //头像
    @BindView(R.id.person_img)
    CircleImageView person_img;
    @BindView(R.id.exit_btn)
    Button exit_btn;

    //所在机构
    @BindView(R.id.txt_organization)
    TextView txt_organization;

    @BindView(R.id.lin_person)
    RelativeLayout lin_person;

    @BindView(R.id.gridview)
    MyGridView myGridView;

    /**
     * String array used as the items of the sign-out action sheet.
     */
    @BindArray(R.array.logout)
    String[] logoutResource;

    @BindView(R.id.tv_change_org)
    TextView changeOrgTextView;

    @BindView(R.id.tv_finished_course)
    TextView tv_finished_course;

    @BindView(R.id.scrollview)
    NestedScrollView scrollview;

    @BindView(R.id.tv_finishedCourseCount)
    TextView tv_finishedCourseCount;

    @BindView(R.id.tv_finishedCourseUnitCount)
    TextView tv_finishedCourseUnitCount;

    @BindView(R.id.tv_totleLearnTimes)
    TextView tv_totleLearnTimes;

    private MineCenterGridViewAdapter gridViewAdapter;
    private MinePresenterImpl minePresenter;
    /**
     * Grid models are built once in init and shared with the adapter; the item click handler looks
     * entries up by position in this same list.
     */
    private ArrayList<MineCenterItemModel> centerItemModels;
    private ApplyTransferPresenterImpl applyTransferPresenter;//申请转班的请求

    @Override
    public void onClick(View view) {
        // A tap that comes too soon after the previous one is ignored.
        if (ViewUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.lin_person:
                JumpPage.jump(mActivity,
                        new PageInfo(R.string.person_info, PersonalNewFragment.class));
                break;
            case R.id.tv_change_org:
                // The stored organisation name, or an empty string if none is stored, becomes the
                // page title instead of a string resource.
                JumpPage.jump(mActivity, new PageInfo(PrefUtils.getString(BFClassApp.getInstance(), "orgName", ""),
                        ChangeOrgListFragment.class));

                break;

            case R.id.tv_finished_course:

                Bundle bundle = new Bundle();
                // Same destination as the grid's course record entry, but with the boolean
                // "finish" set to true in the arguments.
                bundle.putBoolean("finish", true);
                JumpPage.jump(mActivity, new PageInfo(R.string.my_course_txt, CourseStudyRecordPagerFragment.class), bundle);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // scrollview is null until the views are bound, so nothing happens then. When the fragment
        // is shown again, the scroll is posted to the view's message queue rather than run at
        // once, and it returns the page to the top.
        if (null != scrollview && !hidden) {
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.scrollTo(0, 0);
                }
            });
        }
    }


    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_personal_center;
    }

    private ChangePwdPresenterImpl changePwdPresenter;
    private String userId;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The user id is read once here and reused for the progress request at the end of
        // initWidget.
        userId = BFClassApp.getUserId_2();
        minePresenter = new MinePresenterImpl(this);
        applyTransferPresenter = new ApplyTransferPresenterImpl(this);
        centerItemModels = new ArrayList<>();
        // The three arrays are parallel: index i of each gives the title, icon and key of one grid
        // entry, and their order is the order shown in the grid.
        int[] titleId_s =
                {R.string.my_calender, R.string.my_course_txt
                        , R.string.my_test_txt
                        , R.string.resource
                        , R.string.my_download,
                        R.string.test_tools,
                        R.string.my_zbsq
                };
        int[] picId_s =
                {R.mipmap.icon_mskb, R.mipmap.icon_kcda,
                        R.mipmap.icon_csda,
                        R.mipmap.share_resource,

                        R.mipmap.icon_wdxz,
                        R.mipmap.home_cepinggoju,
                        R.mipmap.icon_zbsq
                };
        // Each key must match a case label in the grid click switch; an entry whose key has no
        // case does nothing when tapped.
        String[] id_s =
                {"KCB", "KCDA",
                        "CSDA",
                        "GXZY",
                        "WDXZ",
                        "CPGJ",
                        "ZBSQ"
                };
        MineCenterItemModel item;
        // The bound 7 equals the length of each array. Adding an entry means growing all three
        // arrays and this bound; otherwise an entry is dropped or the loop reads past the end of
        // an array.
        for (int i = 0; i < 7; i++) {
            item = new MineCenterItemModel();
            item.setTitle(titleId_s[i]);
            item.setPic(picId_s[i]);
            item.setId(id_s[i]);
            centerItemModels.add(item);
        }
        changePwdPresenter = new ChangePwdPresenterImpl(this);
    }

    @Override
    protected void initWidget(final View root) {
        super.initWidget(root);

        lin_person.setOnClickListener(this);
        tv_finished_course.setOnClickListener(this);
        gridViewAdapter = new MineCenterGridViewAdapter(mActivity, R.layout.mine_center_grid_item, centerItemModels);
        myGridView.setAdapter(gridViewAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                // Dispatch uses the entry's key rather than its position, so reordering the arrays
                // in init does not change which page a key opens.
                switch (centerItemModels.get(position).getId()) {
                    case "KCB":
                        JumpPage.jump(mActivity, new PageInfo(R.string.my_calender, MyCalendarFragment.class));

                        break;
                    case "KCDA":
                        JumpPage.jump(mActivity, new PageInfo(R.string.my_course_txt, CourseStudyRecordPagerFragment.class));
                        break;
                    case "CSDA":
                        JumpPage.jump(mActivity, new PageInfo(R.string.my_test_txt, ExamRecordPagerFragment.class));

                        break;
                    case "GXZY":
                        JumpPage.jump(mActivity, new PageInfo(R.string.resource, SharedResourceFragment.class));
                        break;
                    case "WDXZ":
                        // The download page uses the other library's page model, so it is opened
                        // with a CLPageInfo through the basiclib activity and with null arguments.
                        JumpPage.jumpWithBasiclibCommonActivity(mActivity,
                                new CLPageInfo(R.string.my_download, MyDownloadFragment.class),
                                null);
                        break;
                    case "CPGJ":
                        JumpPage.jump(mActivity,
                                new PageInfo(R.string.test_tools, TestToolsListFragment.class));
                        break;
                    case "ZBSQ":
                        // No page opens here; the presenter's answer arrives in getList, which
                        // chooses between the transfer list and a new application.
                        applyTransferPresenter.getTransferList(BFClassApp.getUserId_2());
                        break;
                }

            }
        });
        changeOrgTextView.setOnClickListener(this);
        // Avatar, organisation and name all come from preferences, each with an empty default, so
        // none of them is fetched here.
        String photo = PrefUtils.getString(mActivity, "photo", "");
        person_img.setCircleBackgroundColor(Color.WHITE);
        BitmapUtil.showAvarta(mActivity, photo, person_img);
        txt_organization.setText(PrefUtils.getString(mActivity, "orgName", ""));
        txt_username.setText(PrefUtils.getString(mActivity, "userName", ""));
        exit_btn.setOnClickListener(v -> {
            if (ViewUtils.isFastDoubleClick()) {
                return;
            }
            // Whichever sheet item is chosen, the app restarts; the index passed in is not read.
            new ActionSheetDialog((FragmentActivity) mActivity, logoutResource,
                    R.string.confirm_sign_out) {
                @Override
                protected void onActionSheetItemClick(int which) {
                    BFClassApp.rebootApp();
                }
            }.show();
        });
        // The change-organisation entry is hidden on this screen, while its click handling in
        // onClick stays registered.
        changeOrgTextView.setVisibility(View.GONE);
        // Requests the user's total progress as the last step of setup, after every listener is in
        // place.
        changePwdPresenter.myTotalProgress(userId);

    }


    /**
     * Required by a view interface; this screen shows nothing for it.
     */
    @Override
    public void showCheckedClazzName(String clazzId, String clazzName) {
    }

    @Override
    public void logoutSuccess() {
        // The stored push tags and alias are removed before the app restarts.
        PrefUtils.remove(mActivity, "allJpushTags");
        PrefUtils.remove(mActivity, "jpushAlias");
        BFClassApp.rebootApp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up a photo stored in preferences while another page was
        // in front.
        String photo = PrefUtils.getString(mActivity, "photo", "");
        BitmapUtil.showAvarta(mActivity, photo, person_img);
    }

    @Override
    public void close() {
        // This callback only fills the three totals from preferences, each showing "-" when its
        // key is missing.
        tv_finishedCourseCount.setText(PrefUtils.getString(BFClassApp.getInstance(), "FinishedCourseCount", "-"));
        tv_finishedCourseUnitCount.setText(PrefUtils.getString(BFClassApp.getInstance(), "FinishedCourseUnitCount", "-"));
        tv_totleLearnTimes.setText(PrefUtils.getString(BFClassApp.getInstance(), "TotleLearnTimes", "-"));
    }


    @Override
    public void getList(List<TransferListBean> list) {
        // A non-empty list opens the transfer list; a null or empty one opens the application form
        // with "isJumpList" set to "1".
        if (list != null && list.size() > 0)
            JumpPage.jumpWithEvent(mActivity, new PageInfo(R.string.my_zbsq, TransferListFragment.class));
        else {
            Bundle bundle = new Bundle();
            bundle.putString("isJumpList", "1");
            JumpPage.jumpWithEvent(mActivity, new PageInfo(R.string.my_zbsq, ApplyTransferFragment.class), bundle);
        }
    }
}
