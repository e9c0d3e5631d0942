/*
 * Fetches the course learning tabs for a course, organization and outline string as an Observable
 * of OperateResult wrapping CourseLearnTab; nothing subscribes here, so the presenter chooses the
 * schedulers and starts the request.
 */
package com.dallevia.www.courselearning.model;

import com.dallevia.www.basiclib.bean.CourseLearnTab;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.retrofit.CLServiceFactory;
import com.dallevia.www.courselearning.api.CLApi;

import rx.Observable;

public class CourseLearnTabModel {

    public Observable<OperateResult<CourseLearnTab>> getCourseLearnTabs(String courseCode, String orgCode, String outlines) {
        return CLServiceFactory.getInstance().createService(CLApi.class).getCourseTabsUrls(courseCode, orgCode, outlines);
    }

}
