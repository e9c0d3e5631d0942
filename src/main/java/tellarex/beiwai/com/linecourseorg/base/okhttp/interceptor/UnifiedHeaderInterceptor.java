/*
 * Adds headers shared by every request before it proceeds: the locale, keep-alive, a BwolAuth
 * bearer value, a fixed user agent, and an Authorization header when a token is saved. Both tokens
 * are read from preferences on each request, so updated values apply at once.
 */
package tellarex.beiwai.com.linecourseorg.base.okhttp.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import com.dallevia.www.basiclib.utils.PrefUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UnifiedHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = PrefUtils.getString(BFClassApp.getInstance(),
                "token", "");

        // header() replaces any caller value, and with no saved jwtToken BwolAuth is still sent as
        // "Bearer " alone.
        String jwtToken = PrefUtils.getString(BFClassApp.getInstance(),
                "jwtToken", "");


        //add shared headers for all requests
        Request.Builder requestBuilder = request.newBuilder()
                .header("Accept-Language", Locale.getDefault().toString())
                .header("Connection", "Keep-Alive")
                .header("BwolAuth", "Bearer " + jwtToken)
                .header("User-Agent", "android");

        if (!TextUtils.isEmpty(token)) {
            requestBuilder.header("Authorization", token);
        }

        return chain.proceed(requestBuilder.build());
    }
}
