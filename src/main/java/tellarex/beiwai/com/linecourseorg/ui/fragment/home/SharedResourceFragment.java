/*
 * Pages through shared resources for the current user in a plain list. init creates the HomeApi
 * service and an adapter bound to the base class's mDataList. requestData passes the base class's
 * page index and size straight to getSharedResource. The call already returns the OperateResult
 * shape, so no parsing step is needed, and paging stays on because the request carries the page
 * values. initWidget only styles the list.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.SharedResourceAdapter;
import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.SharedResource;

import rx.Observable;

public class SharedResourceFragment extends BaseListFragment<SharedResource> {
    private SharedResourceAdapter mSharedResourceAdapter;
    private HomeApi sharedresourceapi;

    public SharedResourceFragment() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        sharedresourceapi = ServiceFactory.getInstance().createService(HomeApi.class);
        mSharedResourceAdapter = new SharedResourceAdapter(mActivity, R.layout.list_item_shared_resource, mDataList);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return mSharedResourceAdapter;
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        // Separates items with an 8-pixel gap in the resource_list_line colour.
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.resource_list_line)));
        mListView.setDividerHeight(8);
    }

    @Override
    protected Observable<OperateResult<SharedResource>> requestData(int pageIndex, int pageSize) {
        return sharedresourceapi.getSharedResource(BFClassApp.getUserId_2(), pageIndex, pageSize);
    }

}
