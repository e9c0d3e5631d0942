/*
 * Shows a study-hour ranking, weekly or monthly depending on a boolean argument, with a sticky
 * header for the current user's own rank. requestData picks the period string and, inside map,
 * copies the response's item into the item field before passing the response on unchanged.
 * onDataSuccessReceived reads that shared field to fill the header. The header views are found in
 * initStickyLayout, so they must exist before the first successful response is handled.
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

public class WeekOrMonthLearnTimeRankFragment extends BaseListFragment<HomeRank> {

  private BillBoardListAdapter mBillBoardListAdapter;
  private LayoutInflater mInflate;
  /**
   * Bundle.getBoolean returns false when the "week" key is absent, so a missing argument selects
   * the monthly ranking.
   */
  private boolean isWeek;
  private TextView tv_my_number,tv_my_name,tv_rank;
  private LinearLayout ll_myrank;
  private View headerView;
  private RelativeLayout rl_header_time;
  private TextView tv_my_study_hour;
  private CircleImageView circleImageView,coverCircleImageView;
  private HomeApi learntimeapi;
  @Override protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    Bundle arguments = getArguments();
    if(arguments != null) {
      isWeek = arguments.getBoolean("week");
    }
    mInflate = LayoutInflater.from(getContext());
    learntimeapi = ServiceFactory.getInstance().createService(HomeApi.class);
    // The adapter shares mDataList with the base list, so rows appear as the base class fills that
    // list.
    mBillBoardListAdapter = new BillBoardListAdapter(mActivity, R.layout.study_hour_billboard_item,mDataList);
  }

  @Override protected BaseAdapter getAdapter() {
    return mBillBoardListAdapter;
  }

  @Override
  protected void initWidget(View root) {
    super.initWidget(root);
    // Gives each row a one-pixel gray divider.
    mListView.setDivider(new ColorDrawable(Color.GRAY));
    mListView.setDividerHeight(1);
  }

  @Override protected void initStickyLayout(LinearLayout stickyLayout) {
    super.initStickyLayout(stickyLayout);
    // Inflated without a parent; addView below attaches it to stickyLayout.
    headerView = mInflate.inflate(R.layout.learntime_rank_header_layout, null, false);


    tv_my_number = (TextView) headerView.findViewById(R.id.tv_my_number);
    tv_my_name = (TextView) headerView.findViewById(R.id.tv_my_name);
    tv_rank = (TextView) headerView.findViewById(R.id.tv_rank);
    ll_myrank = (LinearLayout) headerView.findViewById(R.id.ll_myrank);
    rl_header_time = (RelativeLayout) headerView.findViewById(R.id.rl_header_time);
    tv_my_study_hour = (TextView) headerView.findViewById(R.id.tv_my_study_hour);
    circleImageView = (CircleImageView) headerView.findViewById(R.id.im_my_head);
    coverCircleImageView = (CircleImageView) headerView.findViewById(R.id.im_my_cover);
    stickyLayout.addView(headerView);
  }

  /**
   * The two branches differ only in the period string; page and size are sent as decimal strings,
   * for example page 2 becomes "2".
   */
  @Override protected Observable<OperateResult<HomeRank>> requestData(int page, int size) {
    if (isWeek){
      // map stores the item as a side effect so the success hook can build the header from the
      // same response.
      return learntimeapi.getStudyHourBoardListByMonthWeek(BFClassApp.getUserId_2(),"week",String.valueOf(page),String.valueOf(size))
              .map(homeRankOperateResult -> { item = homeRankOperateResult.getItem(); return homeRankOperateResult; });
    }else {
      return learntimeapi.getStudyHourBoardListByMonthWeek(BFClassApp.getUserId_2(),"month",String.valueOf(page),String.valueOf(size))
              .map(homeRankOperateResult -> { item = homeRankOperateResult.getItem(); return homeRankOperateResult; });
    }
  }

  /**
   * Holds the item from the latest response, or null when that response had none; written by the
   * map step and read by onDataSuccessReceived.
   */
  HomeRank item;
  @Override protected void onDataSuccessReceived() {
    super.onDataSuccessReceived();

    // With no own-rank data, the time row is hidden and the number field shows a fixed text
    // message instead of a rank.
    if(item == null) {
      ll_myrank.setVisibility(View.VISIBLE);
      rl_header_time.setVisibility(View.GONE);
      tv_my_number.setText("暂无您的学时排名");
      return;
    }
    ll_myrank.setVisibility(View.VISIBLE);
    rl_header_time.setVisibility(View.VISIBLE);
    tv_rank.setVisibility(View.VISIBLE);
    int ranking = item.getRanking();
    tv_my_number.setText(String.valueOf(ranking));
    tv_my_name.setText(item.getUserName());
    tv_my_study_hour.setText(item.getFinishedUnits());
    Glide.with(mActivity).load(item.getHeadImg()).into(circleImageView);
    // Ranks 1 to 4 each get a 10-wide border in their own color plus a visible cover image filled
    // with that same color. For example, ranking 3 uses rang_third_border for both. Any other
    // value, such as 5 or 0, goes to default.
    switch (ranking){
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
      // Reset explicitly because the header views are reused across reloads, so a rank that drops
      // out of the top four must not keep the earlier border or cover.
      default:
        coverCircleImageView.setVisibility(View.GONE);
        circleImageView.setBorderWidth(0);
        circleImageView.setBorderColor(0);
        break;
    }
  }
}
