/*
 * Hosts a web page inside the ll_web container through AgentWeb, loading a URL taken from the
 * fragment arguments. initWidget hands loadURL to AgentWeb, so init, or a subclass's init that
 * runs after super.init, must set it first. A custom WebViewClient moves mStatusView through its
 * loading, content and error states. After each page finishes, it injects a script and then calls
 * the onPageFinishLoad hook. The lifecycle callbacks forward pause and resume to AgentWeb and
 * start or stop cookie syncing.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.exam;

import android.graphics.Bitmap;
import android.net.http.SslError;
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

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import com.dallevia.www.basiclib.utils.PrefUtils;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;

import rx.Observable;

public class BaseTestFragment extends BaseDetailFragment {
    protected WebView webView;
    private String sxStudyURl,studyURL;
    protected String loadURL;
    @BindView(R.id.ll_web)
    LinearLayout ll_web;
    protected AgentWeb mAgentWeb;
    /**
     * When true, onPageFinished returns early: content is not shown, no script is injected and
     * onPageFinishLoad is not called.
     */
    private boolean isValid = false;//token失效

    @Override
    protected int setContainerLayoutId() {
        return R.layout.layout_show_video;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        CookieSyncManager.createInstance(mActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            sxStudyURl = bundle.getString("sxStudyURl", "");
            studyURL = bundle.getString("studyURL", "");
        }
        // sxStudyURl wins when it is non-empty. For example, sxStudyURl "" and studyURL "a" give
        // "a". With no arguments, both fields stay null, so loadURL is null.
        loadURL = TextUtils.isEmpty(sxStudyURl) ? studyURL : sxStudyURl;

    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // The cookie string is bound to the domain saved in preferences before go(loadURL), so the
        // first request to that domain already sends it.
        String domain = PrefUtils.getString(BFClassApp.getInstance(), "domain", "");
        AgentWebConfig.syncCookie(domain, StringUtils.getCookieStr());
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, mLayoutParams)
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()
                .ready()
                .go(loadURL);
        // Settings and the client are applied only when AgentWeb exposes a WebView.
        // setWebViewClient replaces the client AgentWeb installed, so page events reach only the
        // callbacks below.
        if(mAgentWeb.getWebCreator() != null&&mAgentWeb.getWebCreator().getWebView() != null){
            webView = mAgentWeb.getWebCreator().getWebView();
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setAllowFileAccess(false);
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
                    if (isValid)
                        return;
                    if (mStatusView != null) {
                        mStatusView.showContent();
                    }
                    // Runs the script built by generateClearAdDivJs in the finished page, and only
                    // afterwards lets subclasses react.
                    webView.loadUrl(StringUtils.generateClearAdDivJs(mActivity));
                    onPageFinishLoad(view, url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    if (mStatusView != null) {
                        mStatusView.showError();
                    }
                }

                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    //证书校验失败时中止加载
                    handler.cancel();
                }
            });

        }
    }

    /**
     * Empty hook, called after every finished page unless isValid is true. Subclasses override it
     * to act on the loaded URL.
     */
    protected void onPageFinishLoad(WebView view, String url) {

    }

    @Override
    protected Observable<OperateResult> requestData() {
        // No network request is made; the content comes from the web view, so renderContainer has
        // nothing to draw.
        return noRequestOb();
    }

    @Override
    protected void renderContainer(OperateResult operateResult) {

    }

    @Override
    public void onResume() {
        // AgentWeb resumes before the superclass, and onPause pauses it before the superclass too.
        // mAgentWeb stays null until initWidget has run.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
        // Cookie syncing runs only while the fragment is resumed; onPause stops it again.
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause() {

        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

}
