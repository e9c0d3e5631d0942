/*
 * Adds the same headers to every outgoing OkHttp request: locale, keep-alive, a bearer token read
 * from preferences and a fixed user agent.
 */
package com.dallevia.www.basiclib.okhttp;

import com.dallevia.www.basiclib.BaseApp;
import com.dallevia.www.basiclib.utils.PrefUtils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UnifiedHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The token is read again on each request, so a stored token change applies to the next
        // call; with none stored the header is just "Bearer ".
        String token = PrefUtils.getString(BaseApp.getInstance(), "jwtToken", "");
        // header() replaces any value already set under the same name.
        Request request = chain.request()
                .newBuilder()
                .header("Accept-Language", Locale.getDefault().toString())
                .header("Connection", "Keep-Alive")
                .header("BwolAuth", "Bearer " + token)
                .header("User-Agent", "android")
                .build();
        return chain.proceed(request);
    }


}
