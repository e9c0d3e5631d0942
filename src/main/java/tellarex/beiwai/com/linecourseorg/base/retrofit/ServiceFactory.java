/*
 * Creates Retrofit service proxies that share the app's OkHttp client, one base URL, FastJson
 * conversion and RxJava call adapters.
 */
package tellarex.beiwai.com.linecourseorg.base.retrofit;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import com.dallevia.www.basiclib.retrofit.converter.FastJsonConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * retrofit创建接口类
 */

public class ServiceFactory {
    public static ServiceFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ServiceFactory INSTANCE = new ServiceFactory();
    }


    public <T> T createService(Class<T> leaseServiceClass) {
        // A new Retrofit instance is built on every call. Relative endpoint paths in the service
        // interface resolve against this base URL, which ends in '/' as Retrofit requires.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://open.course-host.example/icourse/api/app/")
                .client(BFClassApp.getInstance().getOkHttpClient())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();


        return retrofit.create(leaseServiceClass);
    }


}
