/*
 * Fetches two home-screen data sets: the training-class list for a user through CourseApi, and the
 * current notice list through HomeApi.
 */
package tellarex.beiwai.com.linecourseorg.model.home;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.api.CourseApi;
import tellarex.beiwai.com.linecourseorg.api.HomeApi;
import tellarex.beiwai.com.linecourseorg.base.retrofit.ServiceFactory;
import tellarex.beiwai.com.linecourseorg.bean.NoticeDetailResult;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TrainClass;

import rx.Observable;

/**
 * 描述:(请求当前培训班list)
 */
public class RequestFilterDataModelImpl {

    public Observable<OperateResult<TrainClass>> getTrainClazz(String userId) {
        return ServiceFactory.getInstance().createService(CourseApi.class).clazzlist(userId);
    }
    //获取流动通告数据
    public Observable<OperateResult<NoticeDetailResult>> getAllNotice() {
        // Takes no arguments: the user id is read from BFClassApp at call time and the other two
        // arguments are fixed, so every caller sends the same query.
        return ServiceFactory.getInstance().createService(HomeApi.class).getCurrentNoticeList(BFClassApp.getUserId_2(),100001102,"3");
    }
}
