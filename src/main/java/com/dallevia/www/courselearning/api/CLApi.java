/*
 * Retrofit interface for the course-learning endpoints, returning RxJava 1 Observables. Each
 * method carries a full URL, which Retrofit uses in place of the service's base URL, so these
 * calls reach several hosts. Methods typed with OperateResult or a bean are converted by the
 * configured converter. Methods typed as String hand the raw body to the caller to parse, as
 * CourseDetailFragment does with fastjson.
 */
package com.dallevia.www.courselearning.api;

import com.dallevia.www.basiclib.bean.CourseLearnTab;
import com.dallevia.www.basiclib.bean.Knowledge;
import com.dallevia.www.basiclib.bean.KnowledgeRelation;
import com.dallevia.www.basiclib.bean.LiveCourseData;
import com.dallevia.www.basiclib.bean.OperateResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface CLApi {

    @POST("https://open.courseapp.example/study/api/openservice/findAppCourseInfoV1")
    @FormUrlEncoded
    Observable<OperateResult<CourseLearnTab>> getCourseTabsUrls(@Field("courseCode") String courseCode,
                                                                @Field("orgcode") String orgcode, @Field("outlines") String outlines);

    /**
     * All three knowledge lookups take a knowledgeCode query. This one returns the raw body, and
     * the next two return typed beans.
     */
    @GET("https://bae.courseapp.example/api/v1/getResPackageByKnowledgeCode")
    Observable<String> getResPackageByKnowledgeCode(@Query("knowledgeCode") String knowledgeCode);

    @GET("https://kms.courseapp.example/api/v1/getKnowledgeByCode")
    Observable<Knowledge> getKnowledgeByCode(@Query("knowledgeCode") String knowledgeCode);

    @GET("https://kms.courseapp.example/api/v1/getKnowledgeRelationByCode")
    Observable<KnowledgeRelation> getKnowledgeRelationByCode(@Query("knowledgeCode") String knowledgeCode);

    /**
     * A POST with no body parts, so all three values travel in the query string.
     */
    @POST("https://open.courseapp.example/icourse/api/app/v30/course/download/check")
    Observable<OperateResult<String>> checkVideoNormal(@Query("userId") String userId, @Query("courseCode") String courseCode, @Query("clientId") String clientId);

    @POST("https://open.courseapp.example/beiwaiclass/android/v131/indexAction.do?method=checkMyCourseDowned")
    Observable<OperateResult<String>> checkCourseVideoNormal(@Query("clientId") String clientId, @Query("courseCode") String courseCode, @Query("userId") String userId, @Query("sign") String sign);

    /**
     * Takes no parameters; the server date comes back as a string inside OperateResult.
     */
    @GET("https://open.courseapp.example/beiwaiclass/android/v131/indexAction.do?method=currentServerDate")
    Observable<OperateResult<String>> getServerDate();

    /**
     * A GET that submits an answer. The key "checkOpionId" is sent exactly as spelled, so the
     * annotation string must stay as the server reads it even if the Java parameter is renamed.
     */
    @GET("https://open.courseapp.example/quiz/open/quizzservice/saveQuestionAnswer")
    Observable<String> saveQuestionAnswer(@Query("questionId") String questionId, @Query("checkOpionId") String checkOpionId,@Query("userId") String userId);

    /**
     * Multipart upload made of three named text parts plus any extra parts from partMap, whose
     * keys become part names. The caller builds every RequestBody.
     */
    @Multipart
    @POST("https://open.courseapp.example/quiz/open/quizzservice/saveSpeakAnswer")
    Observable<String> uploadSpeakAnswer(@Part("cacheKey") RequestBody cacheKey, @Part("subQuestionId") RequestBody questionId, @Part("speakAnswerJson") RequestBody speakAnswerJson, @PartMap Map<String, RequestBody> partMap);

    @POST("https://open.courseapp.example/study/api/openservice/findAppCourseOutlinevV2")
    @FormUrlEncoded
    Observable<String> findAppCourseOutlinevV2(@Field("userId") String userId, @Field("orgCode") String orgCode, @Field("learnerCourseId") String learnerCourseId, @Field("outlines") String outlines,@Field("userName") String userName);

    @GET("https://open.courseapp.example/study/api/openservice/findResourceByCourseCodeV1")
    Observable<String> findCourseResourceV2(@Query("courseCode") String courseCode);

    /**
     * Every field is a single string, the plural ones included, so the caller decides how several
     * records are packed into each value.
     */
    @POST("https://open.courseapp.example/study/api/openservice/saveStudyDetailV2")
    @FormUrlEncoded
    Observable<String> updateStudyDetailV2(@Field("userId") String userId, @Field("learnerCourseIds") String learnerCourseIds, @Field("courseElementIds") String courseElementIds,
                                           @Field("remainTimes") String remainTimes, @Field("courseCodes") String courseCodes,@Field("lastLearnTimes") String lastLearnTimes,
                                           @Field("orgCode") String orgCode, @Field("detailTimes") String detailTimes, @Field("startTimes") String startTimes, @Field("userName") String userName);
    /**
     * 获取课程详情
     */
    @GET("https://open.courseapp.example/study/api/openservice/getCourseV1")
    Observable<String> findCourseDetailV2(@Query("courseCode") String courseCode);

    /**
     * A GET with three query parameters whose reply body is returned raw.
     */
    @GET("https://open.courseapp.example/study/api/openservice/getCourseWareRecourse")
    Observable<String> getCourseQuestions(@Query("elementId") String elementId, @Query("userId") String userId, @Query("learnerCourseId") String learnerCourseId);

    @POST("https://open.courseapp.example/study/api/openservice/findAppCourseOutlinevV1")
    @FormUrlEncoded
    Observable<String> findCourseOutlineV3(@Field("userId") String userId, @Field("courseCode") String courseCode, @Field("orgCode") String orgCode, @Field("learnerCourseId") String learnerCourseId, @Field("userName") String userName, @Field("aceLearnerCourseId") String aceLearnerCourseId);
    /**
     * The key "couseElementId" is sent as spelled. The reply is converted into LiveCourseData
     * wrapped in OperateResult.
     */
    @FormUrlEncoded
    @POST("https://open.courseapp.example/study/api/openservice/findVobSignAndUrlForAppV1")
    Observable<OperateResult<LiveCourseData>> getLiveCourseData(@Field("learnerId") String learnerId,@Field("couseElementId") String couseElementId,@Field("userName") String userName);
}
