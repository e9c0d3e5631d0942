/*
 * Lets the user switch to another organization among those stored as a JSON array under
 * "multiOrgInfo". initWidget parses that list, pre-checks every entry whose user id matches the
 * current user and hands the list to ChangeOrgListAdapter, which then holds the check state. The
 * confirm button reads the adapter's data back, takes the checked entry and saves it. It then sets
 * the "changeOrg" preference and calls BFClassApp.changeOrgApp, in that order.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dallevia.www.basiclib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.adapter.home.ChangeOrgListAdapter;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseFragment;
import tellarex.beiwai.com.linecourseorg.bean.LoginUserModel;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;

public class ChangeOrgListFragment extends BaseFragment implements View.OnClickListener {

    ListView mListView;
    TextView tv_qd;
    LoginUserModel.ItemBean bean;
    private ChangeOrgListAdapter changeOrgListAdapter;

    @Override
    protected  int setLayoutResourceId() {
        return R.layout.fragment_change_org;
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        tv_qd = $(R.id.tv_qd);
        tv_qd.setOnClickListener(this);
        mListView = $(R.id.listview);
        mListView.setDivider(new ColorDrawable(Color.parseColor("#EEEEEE")));
        mListView.setDividerHeight(1);
        String orrgInfo = PrefUtils.getString(BFClassApp.getInstance(), "multiOrgInfo", "");
        // When parseArray yields null, for example when nothing is stored and the default "" is
        // used, the list is replaced by an empty one so the adapter always gets a list.
        List<LoginUserModel.ItemBean> mDatas = JSON.parseArray(orrgInfo, LoginUserModel.ItemBean
                .class);
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }

        for (LoginUserModel.ItemBean bean : mDatas) {
            // Matching is by user id, so every stored entry carrying the current id starts
            // checked.
            if (bean.getUserId().equals(BFClassApp.getUserId_2())) {
                bean.setCheck(true);
            }
        }

        changeOrgListAdapter = new ChangeOrgListAdapter(mActivity,
                R.layout.change_org_listitem_layout, mDatas);
        mListView.setAdapter(changeOrgListAdapter);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped so the organization switch is not
        // triggered twice.
        if (ViewUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.tv_qd:
                List<LoginUserModel.ItemBean> list = changeOrgListAdapter.getDatas();
                // If several entries are checked, the last one in list order is kept.
                for (LoginUserModel.ItemBean bean : list) {
                    if (bean.isCheck()) {
                        this.bean = bean;
                    }
                }
                // This is the field this.bean, since the loop variable is out of scope here. A
                // selection kept from an earlier click therefore still counts.
                if (bean == null) {
                    ToastUtils.getInstance().showBottomTip("请选择机构");
                    return;
                } else {
                    // The chosen entry is saved and the "changeOrg" flag is written before
                    // changeOrgApp runs.
                    BFClassApp.saveChangeOrgInfo(bean);
                    PrefUtils.putBoolean(BFClassApp.getInstance(), "changeOrg", true);
                    BFClassApp.changeOrgApp();
                    break;
                }
            default:
                break;
        }
    }

}
