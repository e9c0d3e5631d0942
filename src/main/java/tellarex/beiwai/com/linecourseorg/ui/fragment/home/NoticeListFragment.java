/*
 * Paged list of notices for the current user, shown through NoticeListAdapter over the base
 * class's mDataList with #c0d1f3 dividers one pixel high. requestData forwards page and number
 * from the base list to getAllNotice, together with a fixed fourth argument. onResume calls
 * reloadPage each time the fragment resumes, so the list is requested again on every return.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.NoticeListAdapter;
import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.NoticeDetailResult;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

/**
 *  方法描述: 公告列表
 **/
public class NoticeListFragment extends BaseListFragment<NoticeDetailResult> {

    private NoticeListAdapter mNoticeListAdapter;
    private HomeApi msgApi;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        msgApi = ServiceFactory.getInstance().createService(HomeApi.class);
        // The adapter shares mDataList with the base list, and getAdapter returns it.
        mNoticeListAdapter = new NoticeListAdapter(mActivity, R.layout.list_notice_item, mDataList);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Divider colour is parsed from the hex string #c0d1f3, with a height of one pixel.
        mListView.setDivider(new ColorDrawable(Color.parseColor("#c0d1f3")));
        mListView.setDividerHeight(1);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return mNoticeListAdapter;
    }

    @Override
    protected Observable<OperateResult<NoticeDetailResult>> requestData(int page, int number) {
        // 100001102 is passed unchanged as the fourth argument for every page.
        return msgApi.getAllNotice(BFClassApp.getUserId_2(),
                page, number, 100001102);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after the fragment is created.
        reloadPage();
    }
}
