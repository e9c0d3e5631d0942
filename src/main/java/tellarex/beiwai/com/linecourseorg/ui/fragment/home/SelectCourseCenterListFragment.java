/*
 * Lists the elective courses of one training plan under a sticky header that shows the plan's
 * elective requirement and the number of selected courses. requestData fetches the whole list with
 * an empty keyword and stores the requirement text in topTipTxt. onDataReceivedNext then recounts
 * selected rows and rewrites the header. addReload and cancelReload, the add/cancel presenter's
 * view callbacks, flip one row, adjust its learner count and move selectedCount by one. The search
 * menu item opens SearchActivity for the same plan, and every onResume reloads the page, so the
 * list and the count are fetched again each time the fragment comes back.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.SelectCourseCenterListAdapter;
import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.SelectCenterCourseDetail;
import tellarex.beiwai.com.linecourseorg.bean.SelectCourseCenterResult;
import tellarex.beiwai.com.linecourseorg.presenter.home.AddOrCancelMyCoursePresenterImpl;
import tellarex.beiwai.com.linecourseorg.ui.activity.SearchActivity;
import tellarex.beiwai.com.linecourseorg.view.home.IAddOrCancelCourseView;
import tellarex.beiwai.com.linecourseorg.widget.CancelCourseDialog;

import rx.Observable;

public class SelectCourseCenterListFragment extends BaseListFragment<SelectCenterCourseDetail> implements IAddOrCancelCourseView {

    private SelectCourseCenterListAdapter mCenterListAdapter;
    /**
     * Requirement text from the last response that carried an item; stays null until then and is
     * put in front of the count in the header.
     */
    private String topTipTxt;

    private TextView topTipTextView;

    private View headerView;

    private HomeApi homeTaskApi;

    private String trainPlanId;
    private AddOrCancelMyCoursePresenterImpl addOrCancelToMyCoursePresenter;

    /**
     * Number of selected rows; recounted from scratch on each data delivery and moved by one in
     * addReload and cancelReload.
     */
    private int selectedCount = 0;

    public SelectCourseCenterListFragment() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.trainPlanId = arguments.getString("trainingIdKey");
        }
        homeTaskApi = ServiceFactory.getInstance().createService(HomeApi.class);
        addOrCancelToMyCoursePresenter = new AddOrCancelMyCoursePresenterImpl(this);
        mCenterListAdapter = new SelectCourseCenterListAdapter(mActivity, R.layout.select_course_center_list_item, mDataList);
        mCenterListAdapter.setAddToMyCoursePresenter(addOrCancelToMyCoursePresenter);
        mCenterListAdapter.setTrainPlanId(trainPlanId);
    }

    @Override
    protected boolean isNeedLoadMore() {
        // The request carries no paging values, so the whole list comes back at once and paging is
        // turned off here and in initWidget.
        return false;
    }

    @Override
    protected void onMenuClick(int itemId) {
        if (itemId == R.id.search) {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            Bundle bundle = new Bundle();
            // Uses the same "trainingIdKey" key that init reads, so the search screen gets the
            // plan id under the name these fragments expect.
            bundle.putString("trainingIdKey", trainPlanId);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }
    }

    @Override
    protected int getMenuResouceId() {
        return R.menu.search_course_menu;
    }

    @Override
    protected void initStickyLayout(LinearLayout headerLayout) {
        super.initStickyLayout(headerLayout);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated with no parent, then inserted at index 0 so the tip header is the first child
        // of the sticky layout.
        headerView = inflater.inflate(R.layout.select_course_center_top_header_layout, null, false);
        headerView.setVisibility(View.VISIBLE);
        topTipTextView = (TextView) headerView.findViewById(R.id.tv_tip);

        headerLayout.addView(headerView, 0);

        // Makes the sticky layout itself full width and only as tall as its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLayout.setLayoutParams(params);
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);

        mListView.setDivider(new ColorDrawable(Color.GRAY));
        mListView.setDividerHeight(1);
        disableLoadMore();
    }

    @Override
    protected BaseAdapter getAdapter() {
        return mCenterListAdapter;
    }

    @Override
    protected Observable<OperateResult<SelectCenterCourseDetail>> requestData(int pageIndex, int pageSize) {
        // An empty keyword asks for the unfiltered course list of this plan.
        return homeTaskApi.getSelectCourseCenterList(BFClassApp.getUserId_2(),
                this.trainPlanId,
                "").flatMap(response -> {
            OperateResult<SelectCenterCourseDetail> operateResult = OperateResult.getInstance();
            SelectCourseCenterResult body = JSON.parseObject(response, SelectCourseCenterResult.class);

            // When the response has no item, topTipTxt keeps its previous value and the header
            // shows only the count.
            if (body.getItem() != null) {
                topTipTxt = body.getItem().getElectiveRequireIn();
            }

            operateResult.setCode(1);
            operateResult.setItems(body.getItems());

            return Observable.just(operateResult);
        });
    }

    @Override
    public void addReload(int position) {

        if (mDataList != null && !mDataList.isEmpty()) {
            SelectCenterCourseDetail courseDetail = mDataList.get(position);

            if (courseDetail != null) {
                courseDetail.setSelected(true);
                courseDetail.setLearnerCnt(String.valueOf(Integer.parseInt(courseDetail.getLearnerCnt()) + 1));
                // Pre-increment, so the header shows the count that already includes this row.
                setSelectedCountText(++selectedCount);
                mCenterListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void cancelReload(int position) {
        if (mDataList != null && !mDataList.isEmpty()) {
            SelectCenterCourseDetail courseDetail = mDataList.get(position);

            if (courseDetail != null) {
                courseDetail.setSelected(false);
                courseDetail.setLearnerCnt(String.valueOf(Integer.parseInt(courseDetail.getLearnerCnt()) - 1));
                // Pre-decrement, so the header shows the count without this row.
                setSelectedCountText(--selectedCount);
                mCenterListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showDialog() {
        CancelCourseDialog cancelCourseDialog = new CancelCourseDialog(mActivity);
    }

    @Override
    protected void onDataReceivedNext(List dataLst) {
        super.onDataReceivedNext(dataLst);
        // Reset before counting, so a reload with three rows of which two are selected shows 2,
        // not the old total plus 2.
        selectedCount = 0;
        if (dataLst != null && !dataLst.isEmpty()) {
            // Unchecked cast of the raw list; every element is taken to be a
            // SelectCenterCourseDetail.
            List<SelectCenterCourseDetail> courseDetails = dataLst;

            for (SelectCenterCourseDetail centerCourseDetail : courseDetails) {
                if (centerCourseDetail.getSelected()) {
                    selectedCount++;
                }
            }
        }
        headerView.setVisibility(View.VISIBLE);
        // Rewrites the header on every delivery, including an empty one, which shows 0.
        setSelectedCountText(selectedCount);
    }

    /**
     * Builds an HTML string in which the count is wrapped in a font tag coloured #3C6CDE. If
     * requirement text exists, it comes first, followed by a comma. Html.fromHtml turns the string
     * into styled text, so a count of 2 appears as a blue 2 inside the fixed phrase.
     */
    private void setSelectedCountText(int count) {
        StringBuilder tipTxtBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(topTipTxt)) {
            tipTxtBuilder.append(topTipTxt);
            tipTxtBuilder.append(",当前已选<font color='#3C6CDE'>" + count + "</font>门");
        } else {
            tipTxtBuilder.append("当前已选<font color='#3C6CDE'>" + count + "</font>门");
        }
        topTipTextView.setText(Html.fromHtml(tipTxtBuilder.toString()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume so the list and the selected count catch up with changes made
        // on other screens.
        reloadPage(true);
    }
}
