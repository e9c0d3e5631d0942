/*
 * Loads the course learning tabs and reports them to an ICourseLearnTabView. getCourseLearnTabs
 * fills in a missing organization code from the app config, swaps in a new ProgressSubscriber and
 * subscribes on the default schedulers. The subscriber calls success with the tab data when the
 * result is ok, and fail for a not-ok result or an error.
 */
package com.dallevia.www.courselearning.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dallevia.www.basiclib.bean.CourseLearnTab;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.presenter.BasePresenter;
import com.dallevia.www.basiclib.rx.ProgressSubscriber;
import com.dallevia.www.basiclib.rx.TransformUtil;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.courselearning.model.CourseLearnTabModel;
import com.dallevia.www.courselearning.view.ICourseLearnTabView;

public class CourseLearnTabPresenterImpl extends BasePresenter {

    private ICourseLearnTabView iCourseLearnTabView;
    private CourseLearnTabModel courseLearnTabModel;
    private Context context;

    public CourseLearnTabPresenterImpl(ICourseLearnTabView iCourseLearnTabView, Activity context) {
            this.iCourseLearnTabView = iCourseLearnTabView;
            this.context = context;
            courseLearnTabModel = new CourseLearnTabModel();
    }

    public void getCourseLearnTabs(String courseCode, String orgCode, String outlines) {

        // A null or empty orgCode is replaced by the configured one, read through the stored
        // context, so a caller may pass either.
        if (TextUtils.isEmpty(orgCode)) {
            orgCode = BFClassAppConfig.getProOrgCode(context);
        }

        subscriber = createSubscriber();

        courseLearnTabModel.getCourseLearnTabs(courseCode, orgCode, outlines)
                .compose(TransformUtil.defaultSchedulers())
                .subscribe(subscriber);

    }

    private ProgressSubscriber  createSubscriber() {
        return new ProgressSubscriber<OperateResult<CourseLearnTab >>(iCourseLearnTabView, context) {
            @Override
            public void onNext(OperateResult<CourseLearnTab > result) {
                if (result.ok())
                    iCourseLearnTabView.success(result.getItem());
                else
                    iCourseLearnTabView.fail();

            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first; fail is then called only when a view is set.
                super.onError(e);
                if (iCourseLearnTabView != null)
                    iCourseLearnTabView.fail();
            }
        };
    }
}
