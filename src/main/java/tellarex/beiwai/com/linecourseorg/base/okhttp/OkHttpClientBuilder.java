/*
 * Builds the app's configured OkHttp client and owns the cookie jar it uses. getOkHttpClient
 * creates a new cookie jar persisted in shared preferences and, if asked, restricts trust to a
 * bundled certificate through setCertificates. It then sets timeouts, interceptors and a disk
 * cache before building. The cookie jar field is shared state: clearCookie reaches only the jar
 * from the latest getOkHttpClient call.
 */
package tellarex.beiwai.com.linecourseorg.base.okhttp;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.base.okhttp.interceptor.CacheInterceptor;
import tellarex.beiwai.com.linecourseorg.base.okhttp.interceptor.UnifiedHeaderInterceptor;
import tellarex.beiwai.com.linecourseorg.base.okhttp.interceptor.UnifiedRequestInterceptor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * OkHttpClient构造类
 */

public class OkHttpClientBuilder {
    public static final long DEFAULT_TIMEOUT = 60L;
    private ClearableCookieJar cookieJar;

    private OkHttpClientBuilder() {
    }

    public static OkHttpClientBuilder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initialises INSTANCE the first time getInstance touches this class,
     * giving lazy, thread-safe creation without locks.
     */
    private static final class SingletonHolder {
        private static final OkHttpClientBuilder INSTANCE = new OkHttpClientBuilder();
    }


    /**
     * cookieJar is assigned only in getOkHttpClient, so calling this before any client is built
     * throws NullPointerException.
     */
    public void clearCookie() {
        cookieJar.clearSession();
    }


    public OkHttpClient getOkHttpClient(boolean isNeedCertificate) {
        // Each call replaces the field, so a client built earlier keeps its own jar instance while
        // clearCookie affects only the newest one.
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(BFClassApp.getInstance()));

        //获取OkHttpClient.Builder对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder().
                cookieJar(cookieJar);


        if (isNeedCertificate) {
            // 设置证书
            try {
                // If the asset cannot be opened, the IOException is only printed and the client
                // falls back to the platform's default trust.
                setCertificates(builder, BFClassApp.getInstance().getAssets().open("beiwaiclass.cer"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 设置超时时长
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // 设置拦截器
        builder.addInterceptor(new UnifiedRequestInterceptor());
        // Application interceptors run in the order they are added, so query parameters are
        // appended first and the headers are then set on the rewritten request.
        builder.addInterceptor(new UnifiedHeaderInterceptor());

        //这里设置在网络拦截器里面
        builder.addNetworkInterceptor(new CacheInterceptor());

        //设置缓存
        File httpCacheDirectory = BFClassApp.getInstance().getCacheDir();


        //设置缓存 10M
        builder.cache(new Cache(httpCacheDirectory, 10 * 1024 * 1024));

        //根据builder对象创建并获取OkHttpClient对象
        return builder.build();
    }


    /**
     * Trusts only the given certificates, stored under aliases "0", "1" and so on in stream order,
     * and closes each stream after parsing it. Any failure, such as a certificate that cannot be
     * parsed, is printed and leaves the builder's SSL settings unchanged.
     */
    public void setCertificates(OkHttpClient.Builder client, InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty in-memory store.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory
                        .generateCertificate(certificate));
                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp's sslSocketFactory overload needs the matching X509TrustManager, so exactly
            // one is required; otherwise the exception is caught below and printed.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException(
                        "Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            client.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
