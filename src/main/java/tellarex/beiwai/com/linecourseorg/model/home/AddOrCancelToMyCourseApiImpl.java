/*
 * Wraps the HomeApi calls that add a course to a user's courses in a class or cancel that
 * addition, handing back the service Observable unchanged.
 */
package tellarex.beiwai.com.linecourseorg.model.home;

import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;

import rx.Observable;

/**
 * 描述:(添加到我的课程或者取消添加)
 */
public class AddOrCancelToMyCourseApiImpl {

    public Observable<OperateResult> addToMyCourses(String clazzId, String userId, String courseId) {
        return ServiceFactory.getInstance().createService(HomeApi.class).addToMyCourses(clazzId, userId, courseId);
    }

    /**
     * Takes the same three ids in the same order as addToMyCourses.
     */
    public Observable<OperateResult> cancelFromMyCourses(String clazzId, String userId, String courseId) {
        return ServiceFactory.getInstance().createService(HomeApi.class).cancelFromMyCourses(clazzId, userId, courseId);
    }

}
