/*
 * Form for applying to transfer out of a class. requestData fetches the user's class list through
 * MineApi and keeps the items in classList, and onDataSuccessReceived hands them to a drop-down
 * ListPopupWindow. A picked entry comes back through showCheckedClazzName, which stores classCode
 * and shows the class name. The commit menu item validates the choice and two text fields, then
 * passes user id, class code, reason and intention to ApplyTransferPresenterImpl; close is the
 * view callback that leaves the page.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dallevia.www.basiclib.utils.ToastUtils;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.api.MineApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.bean.TransferClazzListBean;
import tellarex.beiwai.com.linecourseorg.bean.TransferListBean;
import tellarex.beiwai.com.linecourseorg.presenter.mine.ApplyTransferPresenterImpl;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.view.mine.IApplyTransferView;
import tellarex.beiwai.com.linecourseorg.widget.ListPopupWindow;

import rx.Observable;

public class ApplyTransferFragment extends BaseDetailFragment<TransferClazzListBean> implements IApplyTransferView {

    /**
     * Code of the class picked in the popup; it stays null until showCheckedClazzName sets it, and
     * while empty, validInput refuses to submit.
     */
    private String classCode;
    /**
     * Receives the presenter in init, and its entries come from classList after each successful
     * load.
     */
    private ListPopupWindow listPopupWindow;
    private MineApi mineApi;
    /**
     * Filled as a side effect of requestData's map step and read in onDataSuccessReceived.
     */
    private List<TransferClazzListBean> classList;
    private ApplyTransferPresenterImpl applyTransferPresenter;
    /**
     * Read from the "isJumpList" argument; any non-empty value makes close open the transfer list
     * before finishing.
     */
    private String isJumpList;

    @BindView(R.id.tv_select)
    TextView tv_select;

    @BindView(R.id.et_reason)
    EditText et_reason;

    @BindView(R.id.et_intention)
    EditText et_intention;

    @BindView(R.id.tv_reason_num)
    TextView tv_reason_num;

    @BindView(R.id.tv_intention_num)
    TextView tv_intention_num;

    @Override
    protected void renderContainer(OperateResult<TransferClazzListBean> data) {
    }

    @Override
    protected int setContainerLayoutId() {
        return R.layout.layout_apply_transfer;
    }

    @Override
    protected int getMenuResouceId() {
        return R.menu.apply_transfer_menu;
    }

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        mineApi = ServiceFactory.getInstance().createService(MineApi.class);
        applyTransferPresenter = new ApplyTransferPresenterImpl(this);
        // The presenter must exist before the popup is built, because the popup is handed it.
        listPopupWindow = new ListPopupWindow(mActivity,applyTransferPresenter);
        Bundle bundleArgument = getArguments();
        if (bundleArgument != null) {
            isJumpList = bundleArgument.getString("isJumpList");
        }

    }

    @Override
    protected void onMenuClick(int menuId) {
        super.onMenuClick(menuId);

        // Repeated taps within the fast-click window are dropped, so one tap on commit sends one
        // request.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }

        if (menuId == R.id.menu_transfercommit) {
            if(!validInput()) return;
            // The reason and intention are sent untrimmed, while validInput only checks that their
            // trimmed forms are not empty.
            applyTransferPresenter.commitApplyTransfer(BFClassApp.getUserId_2(),classCode, et_reason.getText().toString(), et_intention.getText().toString());

        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: class chosen, then reason,
     * then intention. Trimming means text made only of spaces counts as empty.
     */
    private boolean validInput() {
        if (TextUtils.isEmpty(classCode)) {
            ToastUtils.getInstance().showFail("请选择欲转出的培训班");
            return false;
        }
        if (TextUtils.isEmpty(et_reason.getText().toString().trim())) {
            ToastUtils.getInstance().showFail("请输入您的转班原因");
            return false;
        }
        if (TextUtils.isEmpty(et_intention.getText().toString().trim())) {
            ToastUtils.getInstance().showFail("请输入您的转班意向");
            return false;
        }
        return true;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Opens the class list just below tv_select; its entries are those passed by the last
        // onDataSuccessReceived.
        tv_select.setOnClickListener(v -> {
            listPopupWindow.showAsDropDown(tv_select);
        });

        showInputCount();
    }

    /**
     * Each counter shows the current length over 20, so typing 7 characters shows "7/20". The
     * watchers only display the count and do not cut longer input.
     */
    private void showInputCount() {
        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                tv_reason_num.setText(String.valueOf(s.length()) + "/20");
            }
        });

        et_intention.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                tv_intention_num.setText(String.valueOf(s.length()) + "/20");
            }
        });
    }


    @Override
    protected Observable<OperateResult<TransferClazzListBean>> requestData() {

        // "studying_nostart" is passed as the list filter. The map step returns the result
        // unchanged and only copies its items into classList, so they can reach the popup after
        // the base class reports success.
        return mineApi.getClassList(BFClassApp.getUserId_2(),"studying_nostart").map(result -> {

            classList = result.getItems();
            return result;
        });
    }

    @Override
    protected void onDataSuccessReceived() {
        super.onDataSuccessReceived();
        // Runs after requestData's result has arrived, so classList holds the latest items here.
        listPopupWindow.setDatas(classList);
    }

    @Override
    public void close() {
        // When the page was opened with isJumpList, the transfer list page is opened before this
        // one finishes.
        if (!TextUtils.isEmpty(isJumpList)) {
            JumpPage.jumpWithEvent(mActivity,new PageInfo("转班申请", TransferListFragment.class));
        }
        mActivity.finish();
    }

    @Override
    public void getList(List<TransferListBean> classListBeanList) {
    }


    @Override
    public void showCheckedClazzName(String classCode, String clazzName) {
        // Dismisses the popup first, then records the code that validInput and the commit use.
        listPopupWindow.dismiss();
        this.classCode = classCode;
        tv_select.setText(clazzName);
    }

}
