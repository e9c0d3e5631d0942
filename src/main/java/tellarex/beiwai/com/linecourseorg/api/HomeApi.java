/*
 * Declares the Retrofit endpoints behind the home screen and related pages: version check,
 * training task lists, bulletins, study-hour rankings, course-center search and selection, login,
 * shared study materials, test tools and today's live sessions. Each method returns an RxJava
 * Observable; most map the reply to an OperateResult bean, and getHomeIndex, the course-center
 * searches and the shared-material detail leave it as a String. All paths are relative to the
 * Retrofit base URL. Login sends loginName as a query value and the password as a form-encoded
 * field, which is why only that method is marked FormUrlEncoded. Two notice methods share
 * v30/bulletin/current/list and differ only in whether bulletinType is sent; their top parameter
 * goes out under the query name day.
 */
package tellarex.beiwai.com.linecourseorg.api;

import tellarex.beiwai.com.linecourseorg.bean.BannerItem;
import tellarex.beiwai.com.linecourseorg.bean.BasVersion;
import tellarex.beiwai.com.linecourseorg.bean.HomeRank;
import tellarex.beiwai.com.linecourseorg.bean.LoginUserModel;
import tellarex.beiwai.com.linecourseorg.bean.NoticeDetailResult;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.SharedResource;
import tellarex.beiwai.com.linecourseorg.bean.TestToolItem;
import tellarex.beiwai.com.linecourseorg.bean.TodayLiveBean;
import tellarex.beiwai.com.linecourseorg.bean.TraningTaskGoingResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 首页相关的请求数据接口,Retrofit
 */
public interface HomeApi {
    /**
     * 版本检查和更新
     *
     * @param versionNum 当前版本号
     * @return
     */
    @GET("v30/appVersion/getNewVersion?appType=android")
    Observable<OperateResult<BasVersion>> checkUpgrade(@Query("versionNum") String versionNum);

    /**
     * 首页--培训任务列表
     *
     * @param userId
     * @param status 状态
     * @return
     */

    @GET("v30/clazz/list")
    Observable<OperateResult<TraningTaskGoingResult>> getTrainingTaskList(@Query("userId") String userId, @Query("status") String status);

    /**
     * 获取所有公告列表
     *
     * @param userId   用户id
     * @param page     页码
     * @param pageSize 页的大小
     * @param type     公告类型 -1全部, 0系统消息 1我的培训
     * @return
     */
    @GET("v30/bulletin/list")
    Observable<OperateResult<NoticeDetailResult>> getAllNotice(
            @Query("userId") String userId,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("bulletinType") int type);

    /**
     * 获取公告详情
     *
     * @param userId     用户ID
     * @param bulletinId 公告ID
     * @return
     */
    @GET("v30/bulletin/detail")
    Observable<OperateResult<NoticeDetailResult>> getNoticeDetail(@Query("userId") String userId, @Query("bulletinId") String bulletinId);

    /**
     * 删除系统消息(公告)
     *
     * @param userId     用户ID
     * @param bulletinId 公告ID
     * @return
     */
    @GET("v30/bulletin/delete")
    Observable<OperateResult> deleteSysMsg(@Query("userId") String userId,
                                           @Query("bulletinId") String bulletinId);

    /**
     * 获取当前所有班级的最新一条公告
     *
     * @param userId 用户id
     * @param top    -1 所有， 1最新一条
     * @return
     */
    @GET("v30/bulletin/current/list")
    Observable<OperateResult<NoticeDetailResult>> getAllCurrentNoticeMsgList(@Query("userId") String userId, @Query("day") String top);

    /**
     * 获取当前班级的所有公告--最新公告
     *
     * @param userId 用户ID
     * @param type   公告类型 -1全部, 0系统消息 1我的培训
     * @return
     */
    @GET("v30/bulletin/current/list")
    Observable<OperateResult<NoticeDetailResult>> getCurrentNoticeList(@Query("userId") String userId, @Query("bulletinType") int type, @Query("day") String top);

    /**
     * 获取我的APP数据
     *
     * @param userId
     * @return
     */
    @GET("v30/index")
    Observable<String> getHomeIndex(@Query("userId") String userId);

    /**
     * 首页-- 学时排名
     *
     * @param userId
     * @return
     */
    @GET("v30/learner/rank")
    Observable<OperateResult<HomeRank>> getHomeRanks(@Query("userId") String userId,
                                                     @Query("page") String page, @Query("pageSize") String pageSize);


    /**
     * Uses the same HomeRank reply type as getHomeRanks but adds a rankType value to the query.
     * page and pageSize are Strings here, whereas the class-based boards below take ints, so
     * numeric page values must be converted before this call. A null rankType is dropped from the
     * URL by Retrofit rather than sent as an empty value.
     */
    @GET("v30/rank/byMonthWeekAll")
    Observable<OperateResult<HomeRank>> getStudyHourBoardListByMonthWeek(@Query("userId") String userId,
                                                                         @Query("rankType") String rankType,
                                                                         @Query("page") String page, @Query("pageSize") String pageSize);

    /**
     * 课程中心（培训）根据课程名跟班级名进行搜索结果
     *
     * @param userId
     * @return
     */
    @GET("v30/course/list")
    Observable<String> getCourseCenterList(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("courseName") String courseName, @Query("status") String status);

    /**
     * 课程列表（选择课程）根据课程名跟班级名进行搜索结果
     *
     * @param userId
     * @param clazzId
     * @return
     */
    @GET("v30/courseCenter/list")
    Observable<String> getSelectCourseCenterList(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("courseName") String courseName);


    /**
     * 登录
     *
     * @param loginName 登录用户名
     * @param password  登录明文密码
     * @return
     */
    @FormUrlEncoded
    @POST("notlogin/v30/login/loginSso")
    Observable<OperateResult<LoginUserModel.ItemBean>> logonSso(@Query("loginName") String loginName, @Field("password") String password);

    /*首页左侧学习时长排行榜*/
    @GET("v30/rank/byClass")
    Observable<OperateResult<HomeRank>> getStudyHourBoardByClassList(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("page") int currentPage, @Query("pageSize") int pageSize);

    /*首页右侧学习时长排行榜*/
    @GET("v30/learner/rank")
    Observable<OperateResult<HomeRank>> getStudyHourBoardList(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("page") int currentPage, @Query("pageSize") int pageSize);

    /**
     * Course-level ranking. Unlike the neighbouring board methods, it takes a courseId and sends
     * no page or pageSize, so this method gives no control over how many rows come back.
     */
    @GET("v30/course/learner/rank")
    Observable<OperateResult<HomeRank>> getCourseStudyHourBoardList(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("courseId") String courseId);

    /*增加课程*/
    @GET("v30/courseCenter/chooseCourse")
    Observable<OperateResult> addToMyCourses(@Query("clazzId") String clazzId, @Query("userId") String userId, @Query("courseId") String courseId);

    /*取消课程*/
    @GET("v30/courseCenter/cancleChoose")
    Observable<OperateResult> cancelFromMyCourses(@Query("clazzId") String clazzId, @Query("userId") String userId, @Query("courseId") String courseId);

    /**
     * Declared as POST, but its only argument, userId, travels in the query string. No Body, Field
     * or Part parameter is declared, so no request content comes from this method. The reply uses
     * OperateResult without a type argument, so no payload class is named.
     */
    @POST("v30/user/center/replaceOrg")
    Observable<OperateResult> replaceOrg(@Query("userId") String userId);

    /*学习共享的列表*/
    @GET("v30/datum/list")
    Observable<OperateResult<SharedResource>> getSharedResource(@Query("userId") String userId, @Query("page") int currentPage, @Query("pageSize") int size);

    /**
     * Fetches one shared material by datumId. It pairs with getSharedResource above, which pages
     * through the list with int page and pageSize. The detail reply is typed as String and is not
     * mapped to a SharedResource bean like the list.
     */
    @GET("v30/datum/detail")
    Observable<String> getShareREsourceDetail(@Query("userId") String userId, @Query("datumId") String datumId);

    /**
     * Banner items come from the loop path under v30/test/application. The same userId and
     * learnerId pair drives getTestToolList below, which reads the list path under that prefix.
     */
    @GET("v30/test/application/loop")
    Observable<OperateResult<BannerItem>> getBannerList(@Query("userId") String userId, @Query("learnerId") String learnerId);

    /**
     * Returns OperateResult of TestToolItem. Apart from its path and bean type it matches
     * getBannerList, so it also needs the learner id as well as the user id.
     */
    @GET("v30/test/application/list")
    Observable<OperateResult<TestToolItem>> getTestToolList(@Query("userId") String userId, @Query("learnerId") String learnerId);

    /**
     * Today's live sessions, filtered by courseName and clazzIds. clazzIds is a single String that
     * Retrofit sends as is, so several class ids must already be joined into that one string. A
     * null filter is omitted from the URL.
     */
    @GET("v30/vob/today")
    Observable<OperateResult<TodayLiveBean>> getTodayLiveList(@Query("userId") String userId, @Query("courseName") String courseName, @Query("clazzIds") String clazzIds);
}
