/*
 * Hosts a web page in an AgentWeb view and labels the hosting tool bar from the page title. init
 * reads the course code and the default "desUrl" address from the fragment arguments. Subclasses
 * overwrite loadURL after calling super.init, so their value wins. initWidget copies the stored
 * cookies into the web view, builds the view inside ll_web and loads whatever loadURL holds at
 * that moment. Each finished page runs a script from StringUtils and then passes its title to
 * onPageFinishLoad. Cookie syncing runs only between onResume and onPause, and landscape
 * orientation hides the navigation bar.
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
import com.dallevia.www.basiclib.activity.BaseToolBarActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;

public class CourseIntroFragment extends BaseFragment {

    LinearLayout ll_web;

    protected AgentWeb mAgentWeb;
    protected WebView webView;
    protected String loadURL ;
    protected String courseCode;
    /**
     * Private and only set here, so the early return in onPageFinished never fires unless this
     * class itself changes the flag.
     */
    private boolean isValid = false;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.cl_layout_show_video;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // CookieSyncManager.getInstance throws IllegalStateException unless createInstance has
        // run, so onResume and onPause depend on this call.
        CookieSyncManager.createInstance(mActivity);
        Bundle bundle = getArguments();
        if(bundle != null){
            courseCode = bundle.getString("courseCode");
            // Default address; the essence and objective subclasses replace it after super.init
            // returns.
            loadURL = bundle.getString("desUrl");
        }
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        ll_web = $(R.id.ll_web);
        // Cookies are synced before the web view is created, so the very first request already
        // carries them; a missing "domain" preference falls back to "".
        AgentWebConfig.syncCookie(PrefUtils.getString(mActivity,"domain",""),
                StringUtils.buildCookieStr(mActivity));
        // -1 for both sizes is MATCH_PARENT. closeIndicator hides the loading bar, and go starts
        // loading loadURL, which may still be null if no arguments were given.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(-1, -1))
                .closeIndicator()
                .createAgentWeb()
                .ready()
                .go(loadURL);
        // The settings and the custom client below are applied only when AgentWeb exposes a
        // WebView; otherwise the page loads with its defaults.
        if(mAgentWeb.getWebCreator() != null && mAgentWeb.getWebCreator().getWebView() != null){
            webView = mAgentWeb.getWebCreator().getWebView();
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setAllowFileAccess(false);
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if(isValid){
                        return;
                    }
                    // Runs the StringUtils script in the loaded page first, then updates the tool
                    // bar title; this repeats for every page that finishes loading in the view.
                    webView.loadUrl(StringUtils.generateClearAdDivJs(mActivity));
                    onPageFinishLoad(view, url);
                }
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }
            });
        }
    }

    /**
     * Uses the second part of a title made of dash-separated parts. For "Course-Intro-Site" the
     * result is "Intro", and a title with no dash is ignored. Only a hosting activity with the
     * courselearning tool bar (ShowVideoActivity, CourseLearningActivity) takes the title.
     */
    protected void onPageFinishLoad(WebView view, String loadUrl){
        String webTitle = view.getTitle();
        // getTitle can be null or empty before the page sets a title, and both cases leave the
        // tool bar unchanged.
        if(!TextUtils.isEmpty(webTitle)){
            String[] strings = webTitle.split("-");
            if(strings != null && strings.length > 1 && mActivity instanceof BaseToolBarActivity){
                ((BaseToolBarActivity)mActivity).setCenterBarTitle(strings[1]);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
//       开启cookie同步
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause() {
        super.onPause();
//        停止cookie同步
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the host activity handles orientation changes itself; otherwise the
        // activity is recreated and this callback is never reached.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideBottomUIMenu();
        } else {
            showBottomUIMenu();
        }
    }

    /**
     * Below API 12 nothing changes. On API 19 and later the navigation and status bars are hidden,
     * and IMMERSIVE_STICKY lets a swipe reveal them briefly before they hide again.
     */
    private void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = mActivity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions
            View decorView = mActivity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                    View.SYSTEM_UI_FLAG_FULLSCREEN|
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * On API 19 and later this keeps FULLSCREEN and IMMERSIVE_STICKY but drops HIDE_NAVIGATION, so
     * the navigation bar comes back while the status bar stays hidden.
     */
    private void showBottomUIMenu(){
        //显示虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = mActivity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = mActivity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN|
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
