/*
 * Loads a course schedule for a user, month and course ids, and passes the returned items to the
 * view to build calendar data. The subscriber adds toasts on top of ProgressSubscriber: a
 * server-failure toast after any error, and the server's message when the result is not ok.
 */
package tellarex.beiwai.com.linecourseorg.presenter.mine;

import com.dallevia.www.basiclib.utils.ToastUtils;

import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.CourseSchedule;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.model.mine.GetCourseScheduleImpl;
import tellarex.beiwai.com.linecourseorg.presenter.BasePresenter;
import tellarex.beiwai.com.linecourseorg.view.mine.IGetCourseScheduleView;

public class GetCourseSchedulePresenterImpl extends BasePresenter {

    private IGetCourseScheduleView scheduleView;

    private GetCourseScheduleImpl courseScheduleImpl;

    public GetCourseSchedulePresenterImpl(IGetCourseScheduleView iGetCourseScheduleView) {
        scheduleView = iGetCourseScheduleView;
        courseScheduleImpl = new GetCourseScheduleImpl();
    }

    public void getCourseSchedule(String userId,String month,String courseIds){

        subscriber = getCourseScheduleSubcriber();

        courseScheduleImpl.getCourseSchedule(userId,month,courseIds).compose(TransformUtil.defaultSchedulers())
                .compose(TransformUtil.toSubscribe(subscriber))
                .subscribe(subscriber);
    }

    private ProgressSubscriber<OperateResult<CourseSchedule>> getCourseScheduleSubcriber() {
        return new ProgressSubscriber<OperateResult<CourseSchedule>>(scheduleView){

            // Only forwards to the base class; it adds nothing.
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable t) {
                // The base error handling runs first, then the generic server-failure toast is
                // shown.
                super.onError(t);
                ToastUtils.getInstance().showServerFail();
            }

            @Override
            public void onNext(OperateResult<CourseSchedule> courseScheduleOperateResult) {
                // The base onNext is not called here; an ok result with null items leaves the view
                // unchanged rather than passing null on.
                if (courseScheduleOperateResult.ok()){
                    if (courseScheduleOperateResult.getItems() != null){
                        scheduleView.bulidSchemeCalendarData(courseScheduleOperateResult.getItems());
                    }
                } else {

                    // The message comes straight from the result, whatever text the server
                    // returned.
                    ToastUtils.getInstance().showBottomTip(courseScheduleOperateResult.getMessage());

                }
            }
        };
    }
}
