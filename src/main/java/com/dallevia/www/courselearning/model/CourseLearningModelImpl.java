package com.dallevia.www.courselearning.model;

import com.dallevia.www.basiclib.bean.LiveCourseData;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.retrofit.CLServiceFactory;
import com.dallevia.www.courselearning.api.CLApi;

import rx.Observable;

/**
 * model层
 */

public class CourseLearningModelImpl {


    //课程学习记录接口[新版课程学习记录接口]
    public Observable<String> updateStudyDetail(String stuId, String elementId, String startTime, String endTime, String browseDuration, String browseProgress, String courseCode, String studyPageId, String timeZone, String orgCode) {
        // Every argument, times and durations included, is passed as a String and forwarded
        // unchanged to the V2 study record endpoint.
        return CLServiceFactory.getInstance().createService(CLApi.class).updateStudyDetailV2(stuId, elementId, startTime, endTime, browseDuration, browseProgress, courseCode, studyPageId, timeZone, orgCode);
    }

    //获取课程问题列表
    public Observable<String> getCourseQuestions(String courseCode, String elementId, String stuId) {
        // Returns the raw response body as a String; callers parse it themselves.
        return CLServiceFactory.getInstance().createService(CLApi.class).getCourseQuestions(courseCode, elementId, stuId);
    }

    //保存问题答案接口
    public Observable<String> saveQuestionAnswer(String stuId, String questionId, String submitAnswer) {
        return CLServiceFactory.getInstance().createService(CLApi.class).saveQuestionAnswer(stuId, questionId, submitAnswer);
    }
    //获取直播课数据
    public Observable<OperateResult<LiveCourseData>> getLiveCourseData(String courseCode, String elementId, String userId) {
        return CLServiceFactory.getInstance().createService(CLApi.class).getLiveCourseData(courseCode, elementId, userId);
    }
}
