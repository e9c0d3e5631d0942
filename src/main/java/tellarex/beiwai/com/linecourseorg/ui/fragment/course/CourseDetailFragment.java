/*
 * Loads the detail of one course, chosen by the courseCode argument, through CourseApi.
 * requestData supplies the findCourseDetailV2 observable. renderContainer turns the returned
 * item's HTML description into styled text in tv_main.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.zzhoujay.richtext.RichText;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.api.CourseApi;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.CourseDetail;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

/**
 * 课程详情 主课程 子课程
 *
 */
public class CourseDetailFragment extends BaseDetailFragment<CourseDetail> {


    @BindView(R.id.content)
    TextView tv_main;

    private String userId;

    private String courseCode;

    private CourseApi courseApi;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        courseApi = ServiceFactory.getInstance().createService(CourseApi.class);
        userId = BFClassApp.getUserId_2();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing argument becomes an empty courseCode, which is still sent in the request.
            courseCode = bundle.getString("courseCode", "");
        }
    }

    @Override
    protected Observable<OperateResult<CourseDetail>> requestData() {
        return courseApi.findCourseDetailV2(courseCode);
    }

    @Override
    protected void renderContainer(OperateResult<CourseDetail> operateResult) {
        // An empty or null description skips rendering, so tv_main keeps the text its layout gave
        // it. Otherwise RichText parses the HTML into the view.
        if (!TextUtils.isEmpty(operateResult.getItem().getDescription()))
            RichText.fromHtml(operateResult.getItem().getDescription()).into(tv_main);
    }

    @Override
    protected int setContainerLayoutId() {
        return R.layout.training_instrucations_detail_layout;
    }
}
