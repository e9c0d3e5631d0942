/*
 * Wraps two remote checks of whether a course video can be watched. Each returns an Observable of
 * a string-typed OperateResult from the CLApi service, without subscribing.
 */
package com.dallevia.www.courselearning.model;

import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.retrofit.CLServiceFactory;
import com.dallevia.www.courselearning.api.CLApi;

import rx.Observable;

/**
 * 检验视频模型层
 */

public class CheckDownloadVideoImpl {
    //能否下载或能否观看直播
    public Observable<OperateResult<String>> checkVideo(String courseCode, String elementId, String orgCode){
        return CLServiceFactory.getInstance().createService(CLApi.class)
               .checkVideoNormal(courseCode,elementId,orgCode);
    }
    //新的版本能否观看直播
    public Observable<OperateResult<String>> checkCourseVideo (String courseCode, String orgCode, String userId, String elementId ){
        // Takes the same identifiers plus a user id, in a different order than checkVideo. The
        // presenter reads an outDate flag from this result's payload.
        return CLServiceFactory.getInstance().createService(CLApi.class)
                .checkCourseVideoNormal (  courseCode,   orgCode,   userId,   elementId );
    }
}
