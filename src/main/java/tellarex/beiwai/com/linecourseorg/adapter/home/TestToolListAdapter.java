/*
 * Binds test tools to list rows and opens a chosen tool's page in two steps. A row click that
 * passes the fast-double-click guard asks the login presenter to log in and records the clicked
 * item in currItem. jumpTestPage later reads currItem to build the arguments for
 * ExamEvaluationFragment. setLoginPresenter must be called before rows are clicked, and
 * jumpTestPage opens nothing until a click has been recorded.
 */
package tellarex.beiwai.com.linecourseorg.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dallevia.www.basiclib.bean.CLPageInfo;
import com.dallevia.www.basiclib.utils.CLJumpPage;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.courselearning.fragment.ExamEvaluationFragment;

import java.util.List;

import tellarex.beiwai.com.linecourseorg.R;
import com.dallevia.www.basiclib.adapter.abslistview.CommonAdapter;
import com.dallevia.www.basiclib.adapter.abslistview.ViewHolder;
import tellarex.beiwai.com.linecourseorg.bean.TestToolItem;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.presenter.login.LoginPresenterImpl;
import com.dallevia.www.basiclib.utils.ViewUtils;

public class TestToolListAdapter extends CommonAdapter<TestToolItem> {
    private LoginPresenterImpl mLoginPresenter;
    /**
     * The last item whose click reached login(); each later click overwrites it and it is never
     * cleared.
     */
    private TestToolItem currItem;
    private Context context;

    public TestToolListAdapter(Context context, int layoutId, List<TestToolItem> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    public void setLoginPresenter(LoginPresenterImpl loginPresenter) {
        this.mLoginPresenter = loginPresenter;
    }

    @Override
    protected void convert(ViewHolder holder, TestToolItem item, int position) {
        // A null item leaves the holder's text and click listener untouched.
        if (item != null) {
            holder.setText(R.id.tv_comment_title, item.name)
                    .setText(R.id.tv_desc, item.applicationDesc);
            holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewUtils.isFastDoubleClick()) return;
                    // Without a presenter the click only shows a tip, and currItem keeps its
                    // previous value.
                    if (mLoginPresenter == null) {
                        ToastUtils.getInstance().showBottomTip("登录失败，请重试");
                    } else {
                        mLoginPresenter.login();
                        currItem = item;
                    }
                }
            });
        }
    }

    public void jumpTestPage() {
        // With no recorded click nothing is opened.
        if (currItem != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", currItem.urlApp);
            bundle.putString("name", currItem.name);
            // needAppHead is passed as the string form of Config.GLOBAL_YESNO_NO, not as a
            // boolean.
            bundle.putString("needAppHead", String.valueOf(Config.GLOBAL_YESNO_NO));
            CLJumpPage.jump(mContext, new CLPageInfo(currItem.name, ExamEvaluationFragment.class), bundle);
        }
    }
}
