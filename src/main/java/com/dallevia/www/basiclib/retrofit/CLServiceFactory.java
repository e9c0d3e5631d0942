/*
 * Hands out Retrofit service proxies from one shared factory instance; each proxy uses the shared
 * OkHttp client builder, FastJson for bodies and RxJava Observables for results.
 */
package com.dallevia.www.basiclib.retrofit;

import tellarex.beiwai.com.linecourseorg.base.okhttp.OkHttpClientBuilder;
import com.dallevia.www.basiclib.retrofit.converter.FastJsonConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Retorfit工厂类
 */
public class CLServiceFactory {

    public static CLServiceFactory getInstance() {
        return CLServiceFactory.SingletonHolder.INSTANCE;
    }

    /**
     * No Retrofit or service is cached: each call builds a new one, so callers that want reuse
     * must keep the result themselves.
     */
    public <T> T createService(Class<T> clz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://study.test.example/api/studyservice/")
                .client(OkHttpClientBuilder.getInstance().getOkHttpClient(false))
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(clz);
    }

    /**
     * The JVM creates INSTANCE once, when getInstance first touches this holder class.
     */
    private static class SingletonHolder {
        private static final CLServiceFactory INSTANCE = new CLServiceFactory();
    }

}
