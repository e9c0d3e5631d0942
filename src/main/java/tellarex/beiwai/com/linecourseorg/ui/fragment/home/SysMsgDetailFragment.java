/*
 * Shows one system notice in detail: its title, creation date and HTML body. init reads the notice
 * id from the noticeIdKey argument and creates the HomeApi service. requestData supplies the
 * request for that notice. renderContainer fills three ButterKnife-bound views inside the
 * notice_detail_layout container from a received result, and leaves them untouched when the result
 * has no item.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.zzhoujay.richtext.RichText;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.NoticeDetailResult;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

public class SysMsgDetailFragment extends BaseDetailFragment<NoticeDetailResult> {

    @BindView(R.id.title)
    TextView titleTextView;

    @BindView(R.id.tv_date)
    TextView dateTextView;

    @BindView(R.id.content)
    TextView contentTextView;

    private HomeApi msgApi;
    private String noticeId;
    private long id;

    public SysMsgDetailFragment() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle arguments = getArguments();

        if (arguments != null) {
            this.noticeId = arguments.getString("noticeIdKey");
        }
        msgApi = ServiceFactory.getInstance().createService(HomeApi.class);
    }

    @Override
    protected Observable<OperateResult<NoticeDetailResult>> requestData() {
        // A null noticeId, when the argument is missing, is passed on as is.
        return msgApi.getNoticeDetail(BFClassApp.getUserId_2(), noticeId);
    }

    @Override
    protected void renderContainer(OperateResult<NoticeDetailResult> data) {

        if (data.getItem() != null) {
            // The title is trimmed; a missing title is shown as empty text.
            titleTextView.setText(data.getItem().getTitle() == null ? "" : data.getItem().getTitle().trim());
            // The date is set only when createTime is non-empty, and then it must contain a space:
            // the text before the first space is kept, so "D T" shows "D".
            if (!TextUtils.isEmpty(data.getItem().getCreateTime())) {
                dateTextView.setText(data.getItem().getCreateTime().substring(0, data.getItem().getCreateTime().indexOf(" ")));
            }

            // The body is HTML and RichText renders it into the content view.
            RichText.fromHtml(data.getItem().getContent()).into(contentTextView);
        }
    }

    @Override
    protected int setContainerLayoutId() {
        return R.layout.notice_detail_layout;
    }

}
