/*
 * Shows a paged list of study-hour rankings, with a fixed header above it that describes the
 * current user's own rank. init creates the service and the adapter over the base class's
 * mDataList. initStickyLayout inflates the header into the layout the base class supplies, and
 * requestData fetches each page. As each response passes through, its personal entry is copied
 * into the item field. onDataSuccessReceived then fills the header from that field, giving ranks
 * one to four a coloured border and cover and any other rank a plain avatar.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.BillBoardListAdapter;
import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.HomeRank;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

public class LearnTimeRankFragment extends BaseListFragment<HomeRank> {
    private HomeApi learntimeapi;
    private BillBoardListAdapter mBillBoardListAdapter;
    private LayoutInflater mInflate;
    private View headerView;
    private TextView tv_my_number, tv_my_name, tv_my_study_hour, tv_rank;
    /**
     * Latest personal ranking entry, replaced by every response that passes through requestData's
     * map; null when the response carries none, which onDataSuccessReceived treats as having no
     * ranking.
     */
    HomeRank item;
    private CircleImageView circleImageView, coverCircleImageView;
    private LinearLayout ll_myrank;
    private RelativeLayout rl_header_time;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The inflater is created here because initStickyLayout uses it later to build the header.
        mInflate = LayoutInflater.from(this.getContext());
        learntimeapi = ServiceFactory.getInstance().createService(HomeApi.class);
        // The adapter is handed the base class's mDataList, so it reads the same list the base
        // class fills with each page.
        mBillBoardListAdapter = new BillBoardListAdapter(mActivity, R.layout.study_hour_billboard_item, mDataList);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return mBillBoardListAdapter;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Rows are separated by a grey divider one pixel high.
        mListView.setDivider(new ColorDrawable(Color.GRAY));//设置分隔线的资源
        mListView.setDividerHeight(1);
    }

    @Override
    protected void initStickyLayout(LinearLayout linearLayout) {
        super.initStickyLayout(linearLayout);
        // Inflated with a null parent and attachToRoot false, then attached to the supplied layout
        // by the addView call at the end of this method.
        headerView = mInflate.inflate(R.layout.learntime_rank_header_layout, null, false);
        //固定置顶
        tv_my_number = headerView.findViewById(R.id.tv_my_number);
        tv_my_name = headerView.findViewById(R.id.tv_my_name);
        tv_rank = headerView.findViewById(R.id.tv_rank);
        ll_myrank = headerView.findViewById(R.id.ll_myrank);
        rl_header_time = headerView.findViewById(R.id.rl_header_time);
        tv_my_study_hour = headerView.findViewById(R.id.tv_my_study_hour);
        circleImageView = headerView.findViewById(R.id.im_my_head);
        coverCircleImageView = headerView.findViewById(R.id.im_my_cover);
        linearLayout.addView(headerView);
    }

    @Override
    protected Observable<OperateResult<HomeRank>> requestData(int currentPage, int pageSize) {
        // Page number and size are sent as strings along with the user id and the literal "all";
        // for example, page 2 of size 20 becomes the arguments "2" and "20".
        return learntimeapi.getStudyHourBoardListByMonthWeek(BFClassApp.getUserId_2(), "all", String.valueOf(currentPage), String.valueOf(pageSize))
                .map(result -> {
                            // Side effect only: the result is returned unchanged, and its item is
                            // kept for the header.
                            item = result.getItem();
                            return result;
                        }
                );
    }
    @Override
    protected void onDataSuccessReceived() {
        super.onDataSuccessReceived();
        // Without a personal entry the rank block stays visible, but the time row is hidden and
        // the number field shows a notice instead of a rank.
        if (item == null) {
            ll_myrank.setVisibility(View.VISIBLE);
            rl_header_time.setVisibility(View.GONE);
            tv_my_number.setText("暂无您的学时排名");
            return;
        }
        ll_myrank.setVisibility(View.VISIBLE);
        tv_rank.setVisibility(View.VISIBLE);
        // The rank drives both the number text and the border style below; a rank of 7 shows "7"
        // with no border and a hidden cover.
        int ranking = item.getRanking();
        tv_my_number.setText(String.valueOf(ranking));
        tv_my_name.setText(item.getUserName());
        tv_my_study_hour.setText(item.getFinishedUnits());
        Glide.with(mActivity).load(item.getHeadImg()).into(circleImageView);
        // Ranks 1 to 4 each get a border 10 wide and a visible cover filled with the same colour
        // resource. Any other value, including 0 or a negative one, removes the border and hides
        // the cover, which also clears styling left over from an earlier response.
        switch (ranking) {
            case 1:
                circleImageView.setBorderColor(mActivity.getResources().getColor(R.color.rang_first_border));
                circleImageView.setBorderWidth(10);
                coverCircleImageView.setVisibility(View.VISIBLE);
                coverCircleImageView.setImageResource(R.color.rang_first_border);
                break;
            case 2:
                circleImageView.setBorderColor(mActivity.getResources().getColor(R.color.rang_second_border));
                circleImageView.setBorderWidth(10);
                coverCircleImageView.setVisibility(View.VISIBLE);
                coverCircleImageView.setImageResource(R.color.rang_second_border);
                break;
            case 3:
                circleImageView.setBorderColor(mActivity.getResources().getColor(R.color.rang_third_border));
                circleImageView.setBorderWidth(10);
                coverCircleImageView.setVisibility(View.VISIBLE);
                coverCircleImageView.setImageResource(R.color.rang_third_border);

                break;
            case 4:
                circleImageView.setBorderColor(mActivity.getResources().getColor(R.color.rang_four_border));
                circleImageView.setBorderWidth(10);
                coverCircleImageView.setVisibility(View.VISIBLE);
                coverCircleImageView.setImageResource(R.color.rang_four_border);

                break;
            default:
                coverCircleImageView.setVisibility(View.GONE);
                circleImageView.setBorderWidth(0);
                circleImageView.setBorderColor(0);
                break;
        }
    }
}
