/*
 * Searches the user's training courses and shows the results from mDataList through
 * TrainCourseListAdapter. init reads the keywords, the class id (from trainingIdKey) and the
 * status from the arguments. initWidget copies the keywords into the search box and turns off
 * load-more. requestData sends the current keywords, class id, page and number to
 * searchTrainCourseList. loadSearchData only replaces the stored keywords, so the next requestData
 * uses the new text.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.course.TrainCourseListAdapter;
import tellarex.beiwai.com.linecourseorg.api.CourseApi;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseSearchFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TrainCourse;

import rx.Observable;

/**
 *  方法描述: 搜索我的课程的Fragment
 *
 **/
public class SearchMyCourseFragment extends BaseSearchFragment<TrainCourse> {

    private CourseApi courseApi;
    private CommonAdapter adapter;

    /**
     * Starts from the arguments and is replaced by each loadSearchData call; requestData reads the
     * latest value.
     */
    private String keywords;
    private String clazzId;
    private String status;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // The defaults are an empty string for keywords and class id and "-1" for status; without
        // arguments, all three stay null.
        if (getArguments() != null) {
            keywords = getArguments().getString("keywords", "");
            // The class id is read from the key trainingIdKey.
            clazzId = getArguments().getString("trainingIdKey", "");
            status = getArguments().getString("status", "-1");
        }

        courseApi = ServiceFactory.getInstance().createService(CourseApi.class);
        adapter = new TrainCourseListAdapter(mActivity, R.layout.list_my_course_item, mDataList);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The box starts with the same keywords that the first request sends.
        baseSearchEdit.setText(keywords);
        // Turns off load-more for the search results.
        disableLoadMore();
    }

    @Override
    protected boolean isSearchMode() {
        return true;
    }

    @Override
    protected void loadSearchData(String keywords) {
        // Only stores the text; no request is made here.
        this.keywords = keywords;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected Observable<OperateResult<TrainCourse>> requestData(int page, int number) {
        // Page and number are forwarded as given, with the stored keywords and class id.
        return courseApi.searchTrainCourseList(BFClassApp.getUserId_2(),
                keywords, clazzId, page, number);
    }
}
