/*
 * Lists course details for one selected calendar day. init reads the day and course ids from the
 * arguments, the adapter draws rows from the base class's mDataList, and requestData asks MineApi
 * for that day's details for the current user. Loading more pages is turned off, so the list comes
 * from a single request.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.CalendarDayCourseDetailListAdapter;
import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.CalendarDayCourseDetail;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

public class CalendarDayCourseDetailListFragment extends BaseListFragment<CalendarDayCourseDetail> {
    private CalendarDayCourseDetailListAdapter dayCourseDetailListAdapter;
    private MineApi mineApi;
    private String selectedDay;
    private String courseIds;

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        // Without arguments, both selectedDay and courseIds stay null; the "" default applies only
        // when arguments exist but lack "courseIds".
        Bundle arg = getArguments();
        if(null!=arg){
            selectedDay = arg.getString("SELECTED_DAY");
            courseIds = arg.getString("courseIds","");
        }

        mineApi = ServiceFactory.getInstance().createService(MineApi.class);
        // The adapter shares mDataList with the base list, so rows change when the base class
        // refills that list.
        dayCourseDetailListAdapter = new CalendarDayCourseDetailListAdapter(mActivity,R.layout.my_calendar_quanqin_detail_layout,mDataList);

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        mListView.setDivider(new ColorDrawable(Color.parseColor("#c0d1f3")));
        // Divider height is in pixels, 15 px between items.
        mListView.setDividerHeight(15);
        disableLoadMore();

    }

    @Override
    protected BaseAdapter getAdapter() {
        return dayCourseDetailListAdapter;
    }

    @Override
    protected Observable<OperateResult<CalendarDayCourseDetail>> requestData(int pageIndex, int pageSize) {
        // pageIndex and pageSize are not sent; each request returns the whole day, which matches
        // load-more being disabled.
        return mineApi.getDetailWithDay(BFClassApp.getUserId_2(),selectedDay,courseIds);
    }

}
