/*
 * Delegates each HTTPS hostname check to the platform's default verifier, captured once when the
 * class loads, so its result always matches that default.
 */
package tellarex.beiwai.com.linecourseorg.utils.upgrade;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class MyHostnameVerifier implements HostnameVerifier {

    // 平台默认的主机名校验器，在本类加载时取得
    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return DEFAULT_VERIFIER.verify(s, sslSession);
    }
}
