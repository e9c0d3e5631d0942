/*
 * Appends clientId, sign and userId query parameters to each outgoing request URL. The sign comes
 * from StringUtils.checkSign over the parameters already in the original URL. Because those
 * parameters are read before the three new ones are added, the sign covers only the caller's own
 * query.
 */
package tellarex.beiwai.com.linecourseorg.base.okhttp.interceptor;

import java.io.IOException;
import java.util.Map;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;
import tellarex.beiwai.com.linecourseorg.utils.UrlEncode;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UnifiedRequestInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String userId = BFClassApp.getUserId_2();

        HttpUrl oldUrl = request.url();
        Map<String, String> urlParams = UrlEncode.getUrlParams(oldUrl.toString());

        // addQueryParameter appends rather than replaces, so a name already in the URL ends up
        // present twice.
        HttpUrl newUrl = oldUrl.newBuilder()
                .addQueryParameter("clientId", StringUtils.getDeviceId(BFClassApp.getInstance()))
                .addQueryParameter("sign", StringUtils.checkSign(BFClassApp.getInstance(), urlParams))
                .addQueryParameter("userId", userId)
                .build();
        request = request.newBuilder().url(newUrl).build();

        return chain.proceed(request);
    }
}
