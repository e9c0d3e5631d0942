/*
 * Lists test tools for the current user and learner, fetched in one unpaged request and fetched
 * again on every resume. The fragment also serves as the login view for a LoginPresenterImpl that
 * it hands to the adapter. The presenter reads the stored username and password from preferences
 * through getUsercode and getPassword. Its finishActivity callback opens the test page through the
 * adapter rather than closing anything, and the button callbacks do nothing because this screen
 * has no login button.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.TestToolListAdapter;
import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseListFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TestToolItem;
import tellarex.beiwai.com.linecourseorg.presenter.login.LoginPresenterImpl;
import com.dallevia.www.basiclib.utils.PrefUtils;
import tellarex.beiwai.com.linecourseorg.view.login.ILoginView;

import rx.Observable;

public class TestToolsListFragment extends BaseListFragment<TestToolItem> implements ILoginView {

    private HomeApi msgApi;
    private TestToolListAdapter mTestToolListAdapter;
    private LoginPresenterImpl mLoginPresenter;

    /**
     * 当列表初始化的时候调用。用于(恢复)数据的初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The presenter is created with this fragment as its view before the adapter exists, so it
        // can be passed to the adapter right after.
        mLoginPresenter = new LoginPresenterImpl(this);
        msgApi = ServiceFactory.getInstance().createService(HomeApi.class);
        mTestToolListAdapter = new TestToolListAdapter(mActivity, R.layout.test_tool_list_item, mDataList);
        mTestToolListAdapter.setLoginPresenter(mLoginPresenter);
    }

    /**
     * 初始化布局组件. 例如设置事件监听器
     *
     * @param mainView
     */
    @Override
    protected void initWidget(View mainView) {
        super.initWidget(mainView);
        disableLoadMore();
    }

    @Override
    protected BaseAdapter getAdapter() {
        return mTestToolListAdapter;
    }

    @Override
    protected Observable<OperateResult<TestToolItem>> requestData(int page, int pageSize) {
        // page and pageSize are ignored; the request is keyed only by user id and learner id.
        return msgApi.getTestToolList(BFClassApp.getUserId_2(), BFClassApp.getLearnerId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reload has no first-load check, so it runs on every resume, including the first.
        reloadPage();
    }

    @Override
    public void disableLoginBtn() {

    }

    @Override
    public void enableLoginBtn() {

    }

    @Override
    public String getUsercode() {
        // Returns an empty string when nothing is stored under "input_username"; getPassword does
        // the same for "password".
        return PrefUtils.getString(mActivity, "input_username", "");
    }

    @Override
    public String getPassword() {
        return PrefUtils.getString(mActivity, "password", "");
    }

    @Override
    public void setLoginBtnLabel(String label) {

    }

    @Override
    public void finishActivity() {
        // finishActivity works as the presenter's completion hook here: the adapter opens the test
        // page and the activity stays open.
        mTestToolListAdapter.jumpTestPage();
    }
}
