/*
 * Shows a web page inside the fragment through AgentWeb, with the base status view following page
 * events. init picks the URL from the arguments, and initWidget syncs cookies for the saved
 * domain, builds the web view inside ll_web and loads that URL before adjusting settings and
 * installing its own client. Subclasses react to finished pages by overriding onPageFinishLoad. No
 * data request is made, and cookie syncing follows the resume/pause lifecycle.
 */
package com.dallevia.www.courselearning.fragment;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.fragment.BaseDetailFragment;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.dallevia.www.basiclib.utils.StringUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;

import rx.Observable;

public class BaseTestFragment extends BaseDetailFragment {

    protected String loadURL;
    LinearLayout ll_web;
    private String sxStudyURl;
    private String studyURL;
    private boolean isValid = false;
    protected AgentWeb mAgentWeb;
    protected WebView webView;

    @Override
    protected int setContainerLayoutId() {
        return R.layout.cl_layout_show_video;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        //创建 CookieSyncManager 实例
        CookieSyncManager.createInstance(mActivity);
        Bundle bundle = getArguments();
        if (null != bundle) {
            sxStudyURl = bundle.getString("sxStudyURl", "");
            studyURL = bundle.getString("studyURL", "");
        }
        // An empty or missing sxStudyURl falls back to studyURL. With no arguments at all both
        // fields are null, and so is loadURL.
        loadURL = TextUtils.isEmpty(sxStudyURl) ? studyURL : sxStudyURl;

    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        ll_web = $(R.id.ll_web);
        // Cookies from StringUtils.buildCookieStr are written for the saved domain before
        // go(loadURL), so the page request can carry them. A missing domain is passed as an empty
        // string.
        String domain = PrefUtils.getString(mActivity, "domain", "");
        AgentWebConfig.syncCookie(domain, StringUtils.buildCookieStr(mActivity));

        // 使用默认进度条
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()//
                .ready()//
                .go(loadURL);
        // Settings and the client are applied only when AgentWeb exposes its WebView; otherwise
        // webView stays null.
        if (mAgentWeb.getWebCreator() != null && mAgentWeb.getWebCreator().getWebView() != null) {
            webView = mAgentWeb.getWebCreator().getWebView();
            // The switch is static, so it affects every WebView in the process. It is on only when
            // the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled(
                    (mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            // 不保存用户密码
            webView.getSettings().setSavePassword(false);
            // 禁止文件访问
            webView.getSettings().setAllowFileAccess(false);
            // 不加载缓存
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // A WebView holds one client, so this replaces any client AgentWeb installed.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // mStatusView comes from the base class and may be null, so every use here is
                    // guarded.
                    if (mStatusView != null) {
                        mStatusView.showLoading();
                    }

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (isValid) {
                        return;
                    }
                    if (mStatusView != null) {
                        mStatusView.showContent();
                    }
                    // After the content is shown, the string from StringUtils.generateClearAdDivJs
                    // is loaded into the same view, and only then does the subclass hook run.
                    webView.loadUrl(StringUtils.generateClearAdDivJs(mActivity));
                    onPageFinishLoad(view,url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // A load error still switches to the content view rather than an error view.
                    super.onReceivedError(view, request, error);
                    if (mStatusView != null) {
                        mStatusView.showContent();
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Every SSL error cancels the load instead of proceeding.
                    handler.cancel();
                }
            });
        }
    }

    /**
     * Empty hook that runs at the end of each finished page load. Override it to act on the loaded
     * view and URL.
     */
    protected void onPageFinishLoad(WebView view, String url) {

    }


    @Override
    protected void renderContainer(OperateResult result) {

    }

    @Override
    protected Observable<OperateResult> requestData() {
        // The web page is the content, so the base request is replaced by noRequestOb and
        // renderContainer does nothing.
        return noRequestOb();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getInstance works only after createInstance in init has run; otherwise it throws
        // IllegalStateException.
        CookieSyncManager.getInstance().startSync();//同步cookie
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startSync in onResume so syncing runs only while the fragment is resumed.
        CookieSyncManager.getInstance().stopSync();
    }
}
