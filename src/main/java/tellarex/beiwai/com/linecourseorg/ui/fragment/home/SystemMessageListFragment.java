/*
 * Pages through system notices for the current user and lets rows be deleted. init builds the list
 * adapter over mDataList and gives it a delete presenter that holds this fragment as its view.
 * reload, that view's callback, calls reloadPage(true). requestData passes the base class's paging
 * values along with a fixed notice category. The adapter's quick-action popup is dismissed when
 * the fragment stops being visible to the user, and it is dropped together with the adapter in
 * onDestroy.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.os.Bundle;
import android.widget.BaseAdapter;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.SystemMessageListAdapter;
import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.NoticeDetailResult;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.presenter.home.DeleteSysMsgPresenterImpl;
import tellarex.beiwai.com.linecourseorg.view.home.IDeleteSysMsgView;

import rx.Observable;

public class SystemMessageListFragment extends BaseListFragment<NoticeDetailResult> implements IDeleteSysMsgView {

    private HomeApi msgApi;
    private SystemMessageListAdapter messageListAdapter;

    public SystemMessageListFragment() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        msgApi = ServiceFactory.getInstance().createService(HomeApi.class);
        messageListAdapter = new SystemMessageListAdapter(mActivity, R.layout.list_system_message_item, mDataList);
        // The presenter receives this fragment as its IDeleteSysMsgView, which is how reload gets
        // called.
        DeleteSysMsgPresenterImpl deleteSysMsgPresenter = new DeleteSysMsgPresenterImpl(this);
        messageListAdapter.setDeleteSysMsgPresenter(deleteSysMsgPresenter);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return messageListAdapter;
    }

    @Override
    protected Observable<OperateResult<NoticeDetailResult>> requestData(int pageIndex, int pageSize) {
        // notice category of system messages
        int category = 100001101;
        return msgApi.getAllNotice(BFClassApp.getUserId_2(), pageIndex, pageSize, category);
    }

    @Override
    public void reload() {
        // Refetches the list through the base class so the rows match the server again.
        reloadPage(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // The adapter can still be null here because it is only created in init, and the popup
            // may not exist yet.
            if (messageListAdapter != null && messageListAdapter.getQuickAction() != null) {
                messageListAdapter.getQuickAction().dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The popup reference and the adapter are cleared only when a popup exists; otherwise both
        // are left as they are.
        if (messageListAdapter != null && messageListAdapter.getQuickAction() != null) {
            messageListAdapter.setQuickAction(null);
            messageListAdapter = null;
        }
        super.onDestroy();
    }
}
