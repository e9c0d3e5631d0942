/*
 * Declares the Retrofit endpoints for the personal center: password change and reset, binding an
 * email or phone with verification codes, logout, course schedules and calendar details, avatar
 * and feedback uploads, learning archives and quiz records, a video download check, and class
 * transfer applications. Every method returns an RxJava Observable of an OperateResult bean whose
 * type argument names the payload. Paths with the notlogin prefix serve the forgotten-password
 * steps and the reset, and they take loginName or the random code instead of userId. Password
 * values travel as form fields, while most other values, including the suggestion text, go in the
 * URL query string. The two multipart methods send files through a PartMap, where each key becomes
 * a part name.
 */
package tellarex.beiwai.com.linecourseorg.api;

import java.util.Map;

import tellarex.beiwai.com.linecourseorg.bean.CalendarDayCourseDetail;
import tellarex.beiwai.com.linecourseorg.bean.ChildAppCourseTypeDTOs;
import tellarex.beiwai.com.linecourseorg.bean.CourseArchives;
import tellarex.beiwai.com.linecourseorg.bean.CourseNotStudyDetail;
import tellarex.beiwai.com.linecourseorg.bean.CourseSchedule;
import tellarex.beiwai.com.linecourseorg.bean.LearnerQuizByCourseBean;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TotalProgress;
import tellarex.beiwai.com.linecourseorg.bean.TransferClazzListBean;
import tellarex.beiwai.com.linecourseorg.bean.TransferDetailBean;
import tellarex.beiwai.com.linecourseorg.bean.TransferListBean;
import tellarex.beiwai.com.linecourseorg.bean.YearMonthCourse;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The reset steps are linked only through their parameters. getImgCode takes a loginName,
 * getMessageCode sends that loginName with a randomCode, CheckCode checks a randomCode against a
 * checkCode, and ResetPassword sends loginName with the new password. The binding flow works the
 * same way: getvalidnum returns a value that is then passed as validateNum to getemailmsg or
 * getmobilemsg and to bindemail or bindmobile. Nothing in this interface enforces either order.
 */
public interface MineApi {

    /*修改密码*/
    @FormUrlEncoded
    @POST("v30/modify/pwd")
    Observable<OperateResult<String>> changePassword(@Query("userId") String userId, @Field("oldpwd") String oldpwd, @Field("newpwd") String newpwd);


    /*重置密码*/
    @FormUrlEncoded
    @POST("notlogin/v30/findpwd/newpwd")
    Observable<OperateResult<String>> ResetPassword(@Query("loginName") String loginName, @Field("newpwd") String newpwd);

    /*绑定邮箱*/
    @GET("v30/user/center/bindEmail")
    Observable<OperateResult<String>> bindemail(@Query("email") String email, @Query("emailCode") String emailCode, @Query("validateNum") String validateNum);

    /*绑定手机*/
    @GET("v30/user/center/bindMobile")
    Observable<OperateResult<String>> bindmobile(@Query("mobile") String phone, @Query("mobileCode") String mobileCode, @Query("validateNum") String validateNum);

    /*获得邮箱验证码*/
    @GET("v30/user/center/getEmailMsg")
    Observable<OperateResult<String>> getemailmsg(@Query("email") String email, @Query("validateNum") String validateNum);

    /*获得手机验证码*/
    @GET("v30/user/center/getMobileMsg")
    Observable<OperateResult<String>> getmobilemsg(@Query("mobile") String phone, @Query("validateNum") String validateNum);

    /*获取验证码生成的随机数*/
    @GET("v30/user/center/getPicValidNum")
    Observable<OperateResult<String>> getvalidnum();


    /**
     * 退出登录
     *
     * @param userId
     * @return
     */
    @GET("v30/login/logout")
    Observable<OperateResult<String>> Logout(@Query("userId") String userId);

    /**
     * Schedule for one month, narrowed by courseIds. Both values are plain Strings whose format is
     * not checked here, and a null courseIds is left off the query.
     */
    @GET("v30/course/schedule/list")
    Observable<OperateResult<CourseSchedule>> getCourseSchedule(@Query("userId") String userId,
                                                                @Query("month") String month,
                                                                @Query("courseIds") String courseIds);

    /**
     * Courses for a given month, mapped to YearMonthCourse. Unlike getCourseSchedule, it takes no
     * courseIds filter.
     */
    @GET("v30/course/schedule/queryCoursesByMonth")
    Observable<OperateResult<YearMonthCourse>> queryCoursesByMonth(@Query("userId") String userId,
                                                                   @Query("month") String month);

    /**
     * Needs only userId; no month value is sent. The reply is mapped to ChildAppCourseTypeDTOs.
     */
    @GET("v30/course/schedule/queryCoursesWithMonth")
    Observable<OperateResult<ChildAppCourseTypeDTOs>> queryCoursesWithMonth(@Query("userId") String userId);

    /**
     * 文件上传
     *
     * @param maps
     * @param userId
     * @return
     */
    @Multipart
    @POST("v30/file/upload/photo")
    Observable<OperateResult<String>> uploadAvatar(@PartMap Map<String, RequestBody> maps, @Query("userId") String userId);

    /**
     * Day-level counterpart of getCourseSchedule. It takes the same userId and courseIds, with a
     * day string in place of month, and maps the results to CalendarDayCourseDetail.
     */
    @GET("v30/course/schedule/detailWithDay")
    Observable<OperateResult<CalendarDayCourseDetail>> getDetailWithDay(@Query("userId") String userId,
                                                                        @Query("day") String day,
                                                                        @Query("courseIds") String courseIds);

    /**
     * 根据随机数和验证码的结果判断是否进行发送短信验证
     *
     * @param loginName
     * @param randomCode
     * @return
     */
    @GET("notlogin/v30/findpwd/sendCheckCode")
    Observable<OperateResult<String>> getMessageCode(@Query("loginName") String loginName, @Query("randomCode") String randomCode);


    /**
     * 获取随机数，生成验证码
     *
     * @param loginName
     * @return
     */
    @GET("notlogin/v30/findpwd/randomCode")
    Observable<OperateResult<String>> getImgCode(@Query("loginName") String loginName);

    /**
     * 验证，返回true或false更改密码将 验证随机数与验证码，如果返回true，可更改登录密码
     *
     * @param randomCode
     * @param checkCode
     * @return
     */
    @GET("notlogin/v30/findpwd/randomAndCheckCode")
    Observable<OperateResult<String>> CheckCode(@Query("randomCode") String randomCode, @Query("checkCode") String checkCode);


    /**
     * 课程中心-我的培训-课程进度列表
     *
     * @param userId
     * @param clazzId
     * @param courseId
     * @return
     */
    @POST("v30/archives/course/progress")
    Observable<OperateResult<CourseNotStudyDetail>> getCourseProgress2(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("courseId") String courseId);

    /**
     * POST carrying only a query userId. Finished-course archives share the CourseArchives reply
     * type with getstudingCourseArchives below, so one bean handles both lists.
     */
    @POST("v30/archives/course/finish/list")
    Observable<OperateResult<CourseArchives>> getFinishCourseArchives(@Query("userId") String userId);

    /**
     * In-progress counterpart of getFinishCourseArchives. The argument, method and reply type are
     * the same; only the studing path differs.
     */
    @POST("v30/archives/course/studing/list")
    Observable<OperateResult<CourseArchives>> getstudingCourseArchives(@Query("userId") String userId);

    /**
     * Overall progress for the user, fetched with GET, although the archive lookups beside it use
     * POST.
     */
    @GET("v30/user/center/myTotalProgress")
    Observable<OperateResult<TotalProgress>> myTotalProgress(@Query("userId") String userId);

    /**
     * platformType, suggestionType and content are URL-encoded into the query string, so long
     * content makes a long URL. Only the entries of maps become multipart parts, each named by its
     * map key. If maps is empty, no part is left, and OkHttp will not build a multipart body with
     * zero parts.
     */
    @Multipart
    @POST("v30/suggestion/submit")
    Observable<OperateResult<String>> submitSuggestion(@Query("userId") String userId,
                                                       @Query("platformType") String platformType,
                                                       @Query("suggestionType") String suggestionType,
                                                       @Query("content") String content,
                                                       @PartMap Map<String, RequestBody> maps);


    /**
     * Quizzes not yet finished, looked up by both userId and learnerId. The reply type matches
     * getCourseQuizFinish, so both lists share one bean.
     */
    @POST("v30/archives/test/quiz/unfinish")
    Observable<OperateResult<LearnerQuizByCourseBean>> getCourseQuizUnFinish(@Query("userId") String userId, @Query("learnerId") String learnerId);

    /**
     * Finished-quiz counterpart of getCourseQuizUnFinish. It uses the same two query ids and the
     * same LearnerQuizByCourseBean reply type, with the path under archives/course instead of
     * archives/test.
     */
    @POST("v30/archives/course/quiz/finish/list")
    Observable<OperateResult<LearnerQuizByCourseBean>> getCourseQuizFinish(@Query("userId") String userId, @Query("learnerId") String learnerId);

    /**
     * 校验网页端视频是否非法越权 0 校验合法 1 校验非法
     *
     * @param userId
     * @param courseCode
     * @return
     */
    @POST("v30/course/download/check")
    Observable<OperateResult<String>> checkVideoNormal(@Query("userId") String userId, @Query("courseCode") String courseCode);

    /**
     * 申请调动中的可转入班级列表
     *
     * @param userId
     * @return
     */
    @GET("v30/clazz/simpleList")
    Observable<OperateResult<TransferClazzListBean>> getClassList(@Query("userId") String userId, @Query("status") String status);


    /**
     * 申请调动详情
     *
     * @return
     */
    @GET("v30/clazz/changeApply/detail")
    Observable<OperateResult<TransferDetailBean>> getTransferDetail(@Query("id") String id, @Query("userId") String userId);

    /**
     * 获取申请列表
     *
     * @return
     */
    @GET("v30/clazz/changeApply/list")
    Observable<OperateResult<TransferListBean>> getTransferList(@Query("userId") String userId);

    /**
     * 个人中心-发起调动申请
     *
     * @return
     */
    @POST("v30/clazz/changeApply")
    Observable<OperateResult<String>> commitApplyTransfer(@Query("userId") String userId, @Query("fromClazzId") String fromClazzId, @Query("reason") String reason, @Query("intention") String intention);
}
