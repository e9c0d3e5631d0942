/*
 * Opens a study page in an AgentWeb view after syncing the app's cookie for the stored domain. The
 * URL is sxStudyURl when it is non-empty and studyURL otherwise. When a page finishes loading, a
 * URL with a login marker is treated as an expired token: a tip is shown and the activity
 * finishes, at most once thanks to isValid. Any other page gets the script from
 * generateClearAdDivJs and then onPageFinishLoad, which subclasses may override. Cookie syncing
 * follows resume and pause, and orientation changes hide or show the system bars.
 */
package com.dallevia.www.courselearning.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.fragment.BaseFragment;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.StringUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.courselearning.activity.ShowVideoActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;

public class ShowVideoFragment extends BaseFragment {

    protected String loadURL;
    LinearLayout ll_web;
    protected AgentWeb mAgentWeb;
    private String studyURL;
    private String sxStudyURl;
    /**
     * A latch. Once set, later onPageFinished calls return early, so the expired-token tip and
     * finish happen at most once.
     */
    private boolean isValid = false;
    protected WebView webView;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.cl_layout_show_video;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // CookieSyncManager must be created before getInstance is used in onResume and onPause.
        CookieSyncManager.createInstance(mActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            sxStudyURl = bundle.getString("sxStudyURl", "");
            studyURL = bundle.getString("studyURL", "");
        }
        // For example, with sxStudyURl "" the page loads studyURL. With both set, sxStudyURl wins.
        loadURL = TextUtils.isEmpty(sxStudyURl) ? studyURL : sxStudyURl;
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        ll_web = (LinearLayout) $(R.id.ll_web);
        String domain = PrefUtils.getString(mActivity, "domain", "");
        String cookie = StringUtils.buildCookieStr(mActivity);
        // The cookie is synced before go is called, so the first page request can carry it.
        AgentWebConfig.syncCookie(domain, cookie);

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(loadURL);
        // Without a WebView the client is never installed, so login detection and the script
        // injection do not run.
        if (mAgentWeb.getWebCreator() == null || mAgentWeb.getWebCreator().getWebView() == null) {
            return;
        }
        webView = mAgentWeb.getWebCreator().getWebView();
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isValid) return;
                // Matching any one of the three markers counts as landing on a login page.
                if (url.contains("www.courseportal.example") || url.contains("passport/learner/login") || url.contains("login.jsp")) {
                    isValid = true;
                    ToastUtils.getInstance().showBottomTip(R.string.token_invalid);
                    mActivity.finish();
                } else {
                    // Loading the script string runs it in the finished page. Then the hook for
                    // subclasses is called.
                    webView.loadUrl(StringUtils.generateClearAdDivJs(mActivity));
                    onPageFinishLoad(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading a page whose certificate failed.
                handler.cancel();
            }
        });
    }

    /**
     * By default this sets the bar title to the second dash-separated part of the page title. For
     * example, "Course-Unit 3-Portal" gives "Unit 3", while a title with no dash changes nothing.
     * It assumes the host is ShowVideoActivity.
     */
    protected void onPageFinishLoad(WebView view, String url) {
        String title=view.getTitle();
        if (!TextUtils.isEmpty(title)) {
            String[] t=title.split("-");
            if (t != null && t.length > 1) {
                ((ShowVideoActivity)mActivity).setCenterBarTitle(t[1]);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // startSync and stopSync are paired with the fragment's resume and pause.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the navigation bar for full-screen viewing. Portrait brings it back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideBottomUIMenu();
        } else {
            showBottomUIMenu();
        }
    }


    private void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = mActivity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and up, the navigation and status bars are hidden in sticky immersive
            // mode, so a swipe shows them only briefly.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            mActivity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    private void showBottomUIMenu() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = mActivity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // The same as hideBottomUIMenu except that the navigation flag is dropped. The
            // navigation bar returns while the status bar stays hidden.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            mActivity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }


}
