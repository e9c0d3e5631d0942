/*
 * Shows a course video or document page in an AgentWeb WebView placed inside ll_web. init picks
 * the URL from the arguments. initWidget syncs a cookie for the stored domain, loads that URL and
 * installs a WebViewClient that moves mStatusView between its loading, content and error states. A
 * finished page whose URL contains the learner login path is handled as an expired token: the user
 * is sent to the login page and the host activity is closed. WebView lifecycle calls follow the
 * fragment's, and rotation switches the system bars between landscape full screen and portrait.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment;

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

import butterknife.BindView;

import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.courselearning.activity.ShowVideoActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import com.dallevia.www.basiclib.utils.PrefUtils;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;

import rx.Observable;

/**
 * 播放视频/文档
 *
 */
public class ShowVideoFragment extends BaseDetailFragment {

    @BindView(R.id.ll_web)
    LinearLayout ll_web;

    private AgentWeb mAgentWeb;

    private String studyURL;
    private String sxStudyURl;
    private String courseName;
    private String domain;

    /**
     * Set once the login redirect has been handled. After that every later onPageFinished returns
     * early, so the toast, the login jump and finish run at most once.
     */
    private boolean isValid = false;

    private String loadURL;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Creates the CookieSyncManager singleton with the host activity as context.
        CookieSyncManager.createInstance(mActivity);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            sxStudyURl = bundle.getString("sxStudyURl", "");
            studyURL = bundle.getString("studyURL", "");
            courseName = bundle.getString("videoName", "");
        }
        // Prefers sxStudyURl. For example, with sxStudyURl empty and studyURL set, studyURL is
        // loaded. With no arguments bundle both are null, so loadURL is null too.
        loadURL = TextUtils.isEmpty(sxStudyURl) ? studyURL : sxStudyURl;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Reads the saved domain, or an empty string if there is none, and gives AgentWebConfig
        // the cookie string from StringUtils for it before go(loadURL) starts the request.
        domain = PrefUtils.getString(BFClassApp.getInstance(), "domain", "");
        AgentWebConfig.syncCookie(domain, StringUtils.getCookieStr());
        // Builds the WebView inside ll_web at full width and height (-1 is MATCH_PARENT), with the
        // default progress bar, and starts loading loadURL at once.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()//
                .ready()
                .go(loadURL);

        // setWebViewClient replaces any client already set on the WebView, so the page callbacks
        // below come from this client. Password saving and file access are turned off first.
        if (mAgentWeb.getWebCreator() != null && mAgentWeb.getWebCreator().getWebView() != null) {
            WebView mWebView = mAgentWeb.getWebCreator().getWebView();
            mWebView.getSettings().setSavePassword(false);
            mWebView.getSettings().setAllowFileAccess(false);
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Each page start shows the loading state. mStatusView may be null, hence the
                    // check.
                    if (mStatusView != null) mStatusView.showLoading();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (isValid) return;
                    // A finished URL containing the learner login path means the token was
                    // rejected. The code shows the token_invalid tip, opens LoginFragment with
                    // INVALID_TOKEN_IN_APP = 1, and finishes this activity.
                    if (url.contains("passport/learner/login")) {
                        isValid = true;
                        ToastUtils.getInstance().showBottomTip(R.string.token_invalid);

                        Bundle bd = new Bundle();
                        bd.putInt("INVALID_TOKEN_IN_APP", 1);
                        JumpPage.jump(mActivity, new PageInfo(R.string.login, LoginFragment.class), bd);
                        mActivity.finish();
                    } else {
                        ((ShowVideoActivity) mActivity).setCenterBarTitle(courseName);
                        if (mStatusView != null) mStatusView.showContent();
                    }
                }

                // This WebResourceRequest overload is only delivered on API 23 and later. When
                // loadURL contains the host checked below, the WebView lifecycle is resumed and
                // the status view is left alone. For any other URL the status view switches to the
                // error state.
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    if (!TextUtils.isEmpty(loadURL)) {
                        if (loadURL.contains("https://www.baijiayun.com")) {
                            if (mAgentWeb != null) mAgentWeb.getWebLifeCycle().onResume();
                            return;
                        }
                    }
                    if (mStatusView != null) mStatusView.showError();
                }

                // Every SSL error cancels the load; no branch proceeds past a certificate problem.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
            });
        }
    }

    /**
     * Empty because the WebView drives the page content, not a requestData result.
     */
    @Override
    protected void renderContainer(OperateResult operateResult) {

    }

    @Override
    protected Observable<OperateResult> requestData() {
        // Returns the base class's noRequestOb() observable instead of a service call.
        return noRequestOb();
    }

    @Override
    protected int setContainerLayoutId() {
        return R.layout.layout_show_video;
    }


    @Override
    public void onResume() {
        // Resumes the WebView before the fragment's own onResume. mAgentWeb stays null until
        // initWidget has run, hence the check.
        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }


    @Override
    public void onPause() {
        // Pauses the WebView before super.onPause, mirroring onResume.
        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the navigation and status bars; any other orientation calls
        // showBottomUIMenu.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideBottomUIMenu();
        } else {
            showBottomUIMenu();
        }
    }

    private void hideBottomUIMenu() {
//隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = mActivity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = mActivity.getWindow().getDecorView();
            // On API 19 and later this hides both the navigation bar and the status bar.
            // IMMERSIVE_STICKY lets a swipe show them for a moment before they hide again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void showBottomUIMenu() {
        //显示虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = mActivity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = mActivity.getWindow().getDecorView();
            // Drops HIDE_NAVIGATION so the navigation bar comes back, but keeps FULLSCREEN and
            // IMMERSIVE_STICKY, so the status bar stays hidden in portrait too.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }


    }
}
