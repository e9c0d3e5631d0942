/*
 * Thin model over the CLApi service for course learning: it posts study records, loads and answers
 * course questions, and fetches live class data. Each method gets the service from the
 * CLServiceFactory singleton and returns the call's Observable unsubscribed, so the caller decides
 * the threads and when the request runs.
 */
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
    public Observable<String> updateStudyDetail(String userId, String learnerCourseIds, String courseElementIds, String remainTimes, String courseCodes, String lastLearnTimes, String orgCode, String detailTimes, String startTimes, String userName) {
        // The ten strings are forwarded unchanged, in this order, to updateStudyDetailV2. The
        // response comes back as a plain String for the caller to parse.
        return CLServiceFactory.getInstance().createService(CLApi.class).updateStudyDetailV2(userId, learnerCourseIds, courseElementIds, remainTimes, courseCodes, lastLearnTimes, orgCode, detailTimes, startTimes, userName);
    }

    //获取课程问题列表
    public Observable<String> getCourseQuestions(String elementId, String userId, String learnerCourseId) {
        return CLServiceFactory.getInstance().createService(CLApi.class).getCourseQuestions(elementId, userId, learnerCourseId);
    }

    //保存问题答案接口
    public Observable<String> saveQuestionAnswer(String questionId, String checkOptionId, String userId) {
        return CLServiceFactory.getInstance().createService(CLApi.class).saveQuestionAnswer(questionId, checkOptionId, userId);
    }
    //获取直播课数据
    public Observable<OperateResult<LiveCourseData>> getLiveCourseData(String learnerId, String elementId, String userName) {
        return CLServiceFactory.getInstance().createService(CLApi.class).getLiveCourseData(learnerId, elementId, userName);
    }
}
