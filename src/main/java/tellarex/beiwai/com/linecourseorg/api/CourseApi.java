/*
 * Declares the Retrofit endpoints for course data: listing and searching a learner's training
 * courses and classes, fetching a course's detail and outline, and uploading spoken quiz answers.
 * Each method returns an RxJava Observable that delivers the server reply. Relative paths such as
 * v30/course/list resolve against the Retrofit base URL. The course detail lookup and both answer
 * uploads use absolute URLs on a separate open-service host. Most replies are mapped to
 * OperateResult beans, while the outline, my-course list and automatic upload declare a plain
 * String result. The two speak-answer uploads post to the same URL: the automatic one adds a
 * speakAnswerJson part and returns a String, and the other returns OperateResult of String.
 */
package tellarex.beiwai.com.linecourseorg.api;

import java.util.Map;

import tellarex.beiwai.com.linecourseorg.bean.CourseDetail;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.TrainClass;
import tellarex.beiwai.com.linecourseorg.bean.TrainCourse;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 课程相关的请求数据接口,Retrofit
 */
public interface CourseApi {
    /**
     * 课程中心-我的培训-课程列表
     *
     * @param clazzId
     * @param status
     * @param learnerId
     * @return
     */
    @GET("v30/course/list")
    Observable<OperateResult<TrainCourse>> getTrainCourseList(@Query("userId") String userId, @Query("clazzId") String clazzId, @Query("status") String status, @Query("learnerId") String learnerId);

    /**
     * 课程中心 培训课程搜索
     *
     * @param userId
     * @param courseName
     * @param clazzIds
     * @param page
     * @param pageSize
     * @return
     */
    @GET("v30/myCourse/list")
    Observable<OperateResult<TrainCourse>> searchTrainCourseList(@Query("userId") String userId,
                                                                 @Query("courseName") String courseName,
                                                                 @Query("clazzIds") String clazzIds,
                                                                 @Query("page") int page,
                                                                 @Query("pageSize") int pageSize);

    /**
     * 课程中心-我的培训-班级列表
     *
     * @param userId
     * @return
     */
    @GET("v30/myCourse/clazzlist")
    Observable<OperateResult<TrainClass>> clazzlist(@Query("userId") String userId);

    /**
     * 课程中心-我的培训-得到进行中的班级详情
     *
     * @param userId 用户id
     * @param status 1 参加中 0已结束
     * @return
     */
    @GET("v30/clazz/list")
    Observable<OperateResult<TrainClass>> getTrainClazzWithStatus(@Query("userId") String userId, @Query("status") String status);

    /**
     * The absolute URL overrides the Retrofit base URL, so this detail request always goes to the
     * open-service host however the client's base URL is set. Only courseCode is sent, with no
     * user or learner id, and the reply is mapped to OperateResult of CourseDetail. The outline
     * lookup below, by contrast, stays on the base URL and needs userId, learnerId and
     * learnerCourseId alongside the same courseCode. If courseCode is null, Retrofit omits it from
     * the query string instead of sending an empty value.
     */
    @GET("https://open.coursehost.example/study/api/openservice/getCourseV1")
    Observable<OperateResult<CourseDetail>> findCourseDetailV2(@Query("courseCode") String courseCode);


    /**
     * 课程详情：获取课程目录
     *
     * @param userId          用户ID
     * @param learnerId       学员ID
     * @param learnerCourseId 学员课程ID
     * @param courseCode      课程ID
     * @return
     */
    @GET("v30/findAppCourseOutlinevThree")
    Observable<String> findCourseOutlineV2(@Query("userId") String userId, @Query("learnerId") String learnerId, @Query("learnerCourseId") String learnerCourseId, @Query("courseCode") String courseCode);

    /**
     * 个人中心--课程中心(查询条件：班级ID)
     *
     * @return
     */
    @GET("v30/myCourseList")
    Observable<String> getMyCourseList(@Query("userId") String userId,//用户ID
                                       @Query("clazzId") String clazzId,//班级ID
                                       @Query("status") String status,//状态
                                       @Query("learnerId") String learnerId);//学员ID

    /**
     * 上传自动提交的语音答案
     *
     * @return
     */
    @Multipart
    @POST("https://open.coursehost.example/quiz/open/quizzservice/saveSpeakAnswer")
    Observable<String> uploadAutoSpeakAnswer(@PartMap Map<String, RequestBody> files,
                                             @Part("cacheKey") RequestBody cacheKey,
                                             @Part("subQuestionId") RequestBody subQuestionId,
                                             @Part("speakAnswerJson") RequestBody speakAnswerJson
    );

    /**
     * 上传语音答案
     *
     * @return
     */
    @Multipart
    @POST("https://open.coursehost.example/quiz/open/quizzservice/saveSpeakAnswer")
    Observable<OperateResult<String>> uploadSpeakAnswer(@PartMap Map<String, RequestBody> files,
                                                        @Part("cacheKey") RequestBody cacheKey,
                                                        @Part("subQuestionId") RequestBody subQuestionId);

}
