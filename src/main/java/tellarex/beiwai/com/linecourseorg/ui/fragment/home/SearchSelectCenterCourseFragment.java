/*
 * Shows course-center search results for one training plan and lets the user add or drop courses
 * from the list. init reads the keyword, plan id and status from the fragment arguments. It then
 * builds a list adapter over the base class's mDataList and gives it an add/cancel presenter that
 * holds this fragment as its view. requestData turns the server's JSON string into an
 * OperateResult for the base search fragment. addReload and cancelReload update one row in place,
 * and a new search key is only stored, so the next requestData call sends it.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.SelectCourseCenterListAdapter;
import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseSearchFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.SelectCenterCourseDetail;
import tellarex.beiwai.com.linecourseorg.bean.SelectCourseCenterResult;
import tellarex.beiwai.com.linecourseorg.presenter.home.AddOrCancelMyCoursePresenterImpl;
import tellarex.beiwai.com.linecourseorg.view.home.IAddOrCancelCourseView;
import tellarex.beiwai.com.linecourseorg.widget.CancelCourseDialog;

import rx.Observable;

public class SearchSelectCenterCourseFragment extends BaseSearchFragment<SelectCenterCourseDetail> implements IAddOrCancelCourseView {

    private SelectCourseCenterListAdapter mCenterListAdapter;
    /**
     * Search text sent with every request; starts from the arguments and is replaced by
     * loadSearchData.
     */
    private String keywords;

    private HomeApi homeTaskApi;

    private String trainPlanId;
    private AddOrCancelMyCoursePresenterImpl addOrCancelToMyCoursePresenter;
    /**
     * Picks which endpoint requestData calls; "0" is the only value handled apart from the
     * default.
     */
    private String status;

    public SearchSelectCenterCourseFragment() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no "keywords" argument the search box and the first request start from an empty
            // string.
            this.keywords = arguments.getString("keywords", "");
            // May be null when the argument is absent; the same value goes to the adapter and to
            // both requests.
            this.trainPlanId = arguments.getString("trainingIdKey");
            // The default "-1" sends requestData to getSelectCourseCenterList.
            this.status = arguments.getString("status", "-1");
        }

        homeTaskApi = ServiceFactory.getInstance().createService(HomeApi.class);
        addOrCancelToMyCoursePresenter = new AddOrCancelMyCoursePresenterImpl(this);
        // The adapter shares mDataList, so edits made to its entries in addReload or cancelReload
        // show after notifyDataSetChanged.
        mCenterListAdapter = new SelectCourseCenterListAdapter(mActivity, R.layout.select_course_center_list_item, mDataList);
        mCenterListAdapter.setAddToMyCoursePresenter(addOrCancelToMyCoursePresenter);
        mCenterListAdapter.setTrainPlanId(trainPlanId);
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // Fills the search box with the keyword that opened this screen, so the shown text matches
        // the first request.
        baseSearchEdit.setText(keywords);
        // The search answers with every match at once, so there is no next page to load.
        disableLoadMore();
    }

    @Override
    protected boolean isSearchMode() {
        return true;
    }


    @Override
    protected void loadSearchData(String key) {
        // Only remembers the key; the request that uses it is made through requestData.
        keywords = key;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return mCenterListAdapter;
    }

    @Override
    protected Observable<OperateResult<SelectCenterCourseDetail>> requestData(int pageIndex, int pageSize) {
        // Status "0" uses getCourseCenterList and also sends the status; any other value uses
        // getSelectCourseCenterList. Neither sends pageIndex or pageSize, so one request returns
        // the whole result and load-more is disabled.
        if (status.equals("0")) {
            return homeTaskApi.getCourseCenterList(BFClassApp.getUserId_2(),
                    this.trainPlanId,
                    this.keywords,
                    this.status).flatMap(response -> {
                OperateResult<SelectCenterCourseDetail> operateResult = OperateResult.getInstance();
                // The response arrives as a raw string and is parsed with fastjson into the result
                // bean.
                SelectCourseCenterResult body = JSON.parseObject(response, SelectCourseCenterResult.class);

                // The code is set to 1 whatever the body holds; only the item list is taken from
                // the parsed body.
                operateResult.setCode(1);
                operateResult.setItems(body.getItems());

                return Observable.just(operateResult);
            });
        } else {
            return homeTaskApi.getSelectCourseCenterList(BFClassApp.getUserId_2(),
                    this.trainPlanId,
                    this.keywords).flatMap(response -> {
                OperateResult<SelectCenterCourseDetail> operateResult = OperateResult.getInstance();
                SelectCourseCenterResult body = JSON.parseObject(response, SelectCourseCenterResult.class);

                operateResult.setCode(1);
                operateResult.setItems(body.getItems());

                return Observable.just(operateResult);
            });
        }
    }

    @Override
    public void addReload(int position) {
        // Does nothing on an empty list; otherwise position must be a valid index into mDataList.
        if (mDataList != null && !mDataList.isEmpty()) {
            SelectCenterCourseDetail courseDetail = mDataList.get(position);

            if (courseDetail != null) {
                courseDetail.setSelected(true);
                // The learner count is held as a string and must be a decimal integer, or parseInt
                // throws NumberFormatException; "12" becomes "13".
                courseDetail.setLearnerCnt(String.valueOf(Integer.parseInt(courseDetail.getLearnerCnt()) + 1));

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
                // Reverse of addReload: marks the row unselected and lowers its count, so "13"
                // becomes "12".
                courseDetail.setLearnerCnt(String.valueOf(Integer.parseInt(courseDetail.getLearnerCnt()) - 1));

                mCenterListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showDialog() {
        CancelCourseDialog cancelCourseDialog = new CancelCourseDialog(mActivity);
    }
}
