/*
 * Shows a course file through a web page bundled in the app's assets and reports viewing time the
 * same way the PDF screen does. init reads the user and course identifiers, creates the presenter,
 * adds a progress row and creates the CookieSyncManager. initWidget hides the host tool bar, loads
 * display_file.html and, when the page finishes, calls its getWPSToken function with the user id,
 * file id and two service addresses. onStart restarts the timer, and onStop sends the elapsed
 * seconds through OfflinePresenterImpl.
 */
package com.dallevia.www.courselearning.fragment;

import android.content.pm.ApplicationInfo;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dallevia.www.R;
import com.dallevia.www.basiclib.activity.CommonActivity;
import com.dallevia.www.basiclib.fragment.BaseFragment;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.view.IView;
import com.dallevia.www.courselearning.presenter.OfflinePresenterImpl;
import com.dallevia.www.db.dao.SyncCourseProgressDao;
import com.just.agentweb.AgentWeb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DisplayFilesFragment extends BaseFragment implements IView {
    LinearLayout ll_web;
    protected AgentWeb mAgentWeb;
    protected WebView webView;
    private String resId;
    private String courseElementid;
    private String startTime, courseCode, learnerId, learnerCourseId, userId, orgCode;
    private OfflinePresenterImpl offlinePresenter;
    private long startStudyTime;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected int setLayoutResourceId() {
        return R.layout.cl_layout_show_video;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle bundle = getArguments();
        userId = BFClassAppConfig.getUserId(mActivity);
        learnerId = BFClassAppConfig.getUid(mActivity);
        orgCode = BFClassAppConfig.getOrgCode(mActivity);
        if (bundle != null) {
            // The file id defaults to "" and is passed to the page's script as its second
            // argument.
            resId = bundle.getString("fileId", "");
            courseElementid = bundle.getString("courseElementid");
            courseCode = bundle.getString("courseCode");
            learnerCourseId = bundle.getString("learnerCourseId");
            startTime = dateFormat.format(new Date());
            startStudyTime = System.currentTimeMillis();
        }
        // Created even without arguments, so learnerCourseId may be null here.
        offlinePresenter = new OfflinePresenterImpl(this, mActivity);
        offlinePresenter.setLearnerCourseId(learnerCourseId);
        // One progress row is added on every init, stamped with the current time in milliseconds.
        SyncCourseProgressDao.add(userId, courseCode, 1L,
                courseElementid, learnerCourseId, "", "", System.currentTimeMillis());
        Map<String, String> map = new HashMap<>();
        map.put("params", "[learnerId,learnerCourseId,courseElementId,orgCode]");
        map.put("values", "[" + learnerId + "," + learnerCourseId + "," + courseElementid + "," + orgCode + "]");
        CookieSyncManager.createInstance(mActivity);
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        ((CommonActivity) mActivity).hideToolbar();
        ll_web = $(R.id.ll_web);
        // Unlike the intro fragment, this keeps AgentWeb's default loading bar visible.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("file:///android_asset/display_file.html");
        if (mAgentWeb.getWebCreator() != null && mAgentWeb.getWebCreator().getWebView() != null) {
            webView = mAgentWeb.getWebCreator().getWebView();
            // setWebContentsDebuggingEnabled is static and applies to every WebView in the app. It
            // is turned on only on API 19 and later, and only for debuggable builds.
            if (Build.VERSION.SDK_INT >= 19 && (mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setAllowFileAccess(false);
            // LOAD_NO_CACHE makes each load bypass the cache and fetch fresh content.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Called on every finished page, so any later navigation in the view calls the
                    // function again. The first address ends with a query parameter that has no
                    // value.
                    mAgentWeb.getJsAccessEntrace().quickCallJs("getWPSToken", userId, resId,
                            "https://files.example/web/resource/getSourceAddr?basicResourceId=",
                            "https://portal.example/api/tp/v1/getWPSSignature");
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

    @Override
    public void onStart() {
        super.onStart();
        startTime = dateFormat.format(new Date());
        startStudyTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        // Nothing is reported unless all four values are non-empty, and then the timer keeps
        // running from the last reset.
        if (!TextUtils.isEmpty(courseElementid) && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(courseCode) && !TextUtils.isEmpty(learnerCourseId)) {
            String endTime = dateFormat.format(new Date());
            long times = 0;
            try {
                // Milliseconds are dropped by formatting, so 10:00:00.900 to 10:00:02.100 counts
                // as 2 seconds. A parse failure sends 0.
                times = (dateFormat.parse(endTime).getTime() - dateFormat.parse(startTime).getTime()) / 1000;
            } catch (ParseException e) {
            }
            // Seconds are sent as text, along with the period's start in epoch milliseconds.
            offlinePresenter.syncCourse(courseElementid, "" + times, courseCode, "", "", "", String.valueOf(startStudyTime));
            // The timer restarts after each report and again in onStart, so the next stop reports
            // only the time since the page came back.
            startTime = dateFormat.format(new Date());
            startStudyTime = System.currentTimeMillis();
        }
        super.onStop();
    }
}
