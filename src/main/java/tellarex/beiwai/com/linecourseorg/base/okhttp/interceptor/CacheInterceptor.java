/*
 * Changes only responses that come back without a Cache-Control header; all others are returned
 * unchanged after chain.proceed.
 */
package tellarex.beiwai.com.linecourseorg.base.okhttp.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络拦截器：服务端没有给出 Cache-Control 时，把响应标记为可缓存但每次都要重新验证
 * （max-age=0），这样 OkHttp 的磁盘缓存里保留一份，而页面拿到的始终是服务端的最新数据。
 * 服务端自己给出的缓存头（如 no-store）原样保留。
 */
public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // An empty Cache-Control value counts as missing and is replaced as well.
        if (!TextUtils.isEmpty(response.header("Cache-Control"))) {
            return response;
        }
        // Pragma: no-cache 是 HTTP/1.0 的写法，会让 OkHttp 不缓存，一并去掉
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=0")
                .build();
    }
}
