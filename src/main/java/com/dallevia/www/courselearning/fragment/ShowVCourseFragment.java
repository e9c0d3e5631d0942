/*
 * Shows a course page from the "studyURL" argument in an embedded AgentWeb browser, with a back
 * button that closes the activity. initWidget builds the web view inside ll_web and applies
 * WebView settings. It also installs a client that switches the base status view between loading
 * and content as pages start and finish. No data request is made and renderContainer does nothing.
 * onDestroy blanks the page before the base teardown.
 */
package com.dallevia.www.courselearning.fragment;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.bean.OperateResult;
import com.dallevia.www.basiclib.fragment.BaseDetailFragment;
import com.just.agentweb.AgentWeb;

import rx.Observable;

/**
 * 显示视课视频 根据设置的URL里面的页面进行加载
 */
public class ShowVCourseFragment extends BaseDetailFragment {

    /**
     * Null when there are no arguments or the key is missing.
     */
    private String loadURL;
    LinearLayout ll_web;
    ImageView backImageView;
    private AgentWeb mAgentWeb;
    private WebView webView;


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            loadURL = bundle.getString("studyURL");
        }
    }

    @Override
    protected void initWidget(View rootView) {
        super.initWidget(rootView);
        ll_web = (LinearLayout) $(R.id.ll_web);
        backImageView = (ImageView) $(R.id.iv_back);
        // Finishes the whole hosting activity, not just this fragment.
        backImageView.setOnClickListener(v -> getmActivity().finish());

        // -1 means MATCH_PARENT for width and height. go starts loading the URL right away.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(loadURL);
        // If AgentWeb exposes no WebView, the settings and the client below are skipped, though
        // the page was already requested.
        if (mAgentWeb.getWebCreator() == null || mAgentWeb.getWebCreator().getWebView() == null) {
            return;
        }
        webView = mAgentWeb.getWebCreator().getWebView();
        // Compatibility mode lets a secure page load some insecure subresources. It is set only on
        // SDK levels above 21.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setBuiltInZoomControls(false);
        // Remote debugging of web contents is on only when the app build has FLAG_DEBUGGABLE set.
        webView.setWebContentsDebuggingEnabled(
                (getmActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // AgentWeb's own settings are applied after the manual settings above.
        mAgentWeb.getAgentWebSettings().toSetting(webView);
        // The custom client ties page loading to the base status view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mStatusView != null) {
                    mStatusView.showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mStatusView != null) {
                    mStatusView.showContent();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }
        });
    }

    @Override
    protected Observable<OperateResult> requestData() {
        // Nothing is fetched here, because content comes from the web page.
        return noRequestOb();
    }

    @Override
    protected int setContainerLayoutId() {
        return R.layout.cl_layout_show_vcourse;
    }

    @Override
    protected void renderContainer(OperateResult result) {

    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading a blank page stops the current page, so its media and scripts do not keep
            // running once the fragment goes away.
            webView.loadUrl("about:blank");
        }
        super.onDestroy();
    }
}
