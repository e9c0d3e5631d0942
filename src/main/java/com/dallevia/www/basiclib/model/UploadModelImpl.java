/*
 * Sends a spoken-answer upload through the CLApi service built by CLServiceFactory, passing its
 * text and file parts through as RequestBody values and returning the service's Observable as is.
 */
package com.dallevia.www.basiclib.model;

import com.dallevia.www.basiclib.retrofit.CLServiceFactory;
import com.dallevia.www.courselearning.api.CLApi;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 文件上传实现类
 */
public class UploadModelImpl {
    public Observable<String> uploadSpeakAnswer(RequestBody cacheKey, RequestBody subQuestionId, RequestBody speakAnswerJson, Map<String, RequestBody> partMap) {
        // createService builds a new Retrofit each time, so every upload gets a new service
        // object.
        return CLServiceFactory.getInstance().createService(CLApi.class).uploadSpeakAnswer(cacheKey, subQuestionId, speakAnswerJson, partMap);
    }

}
