// Stand-in for PersistentCookieJar's ClearableCookieJar (com.franmontiel.persistentcookiejar),
// which no registry serves here. Written from the app's use in OkHttpClientBuilder: a field type
// passed to OkHttpClient.Builder.cookieJar() and asked to clearSession().
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * The library's interface also declares clear(), which drops the persisted cookies too. It is
 * absent here.
 */
public interface ClearableCookieJar extends CookieJar {

    /** Drops the session (non-persistent) cookies; persisted cookies stay. */
    void clearSession();
}
