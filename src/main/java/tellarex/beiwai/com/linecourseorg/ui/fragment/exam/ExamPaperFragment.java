/*
 * Runs an exam paper page in an AgentWeb WebView and couples it to a native ExamAudioLayout
 * recorder. After each page load, an injected script reads the paper, question, type and page ids
 * from the DOM and passes them to getJsId through the "Android" bridge. getJsId then hides the
 * recorder, shows a saved recording, or offers a new one. Uploads reported to onSuccess go back to
 * the page through callBackRecordPlay. isRecording links recordWhenStart with pauseRecord, so
 * recording stops on page changes and on pause. Reaching the login URL sends the user to login and
 * finishes the activity.
 */
package tellarex.beiwai.com.linecourseorg.ui.fragment.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dallevia.www.basiclib.utils.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;

import java.io.File;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.activity.CommonActivity;
import tellarex.beiwai.com.linecourseorg.base.fragment.BaseDetailFragment;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.constant.Config;
import tellarex.beiwai.com.linecourseorg.ui.fragment.LoginFragment;
import com.dallevia.www.basiclib.utils.FileUtils;
import tellarex.beiwai.com.linecourseorg.utils.JumpPage;
import tellarex.beiwai.com.linecourseorg.utils.MediaUtil;
import com.dallevia.www.basiclib.utils.PrefUtils;
import tellarex.beiwai.com.linecourseorg.utils.StringUtils;
import tellarex.beiwai.com.linecourseorg.widget.ExamAudioLayout;

import rx.Observable;

/**
 * 学测,模拟考试WebView
 */
public class ExamPaperFragment extends BaseDetailFragment implements ExamAudioLayout.IUploadRecord {
    @BindView(R.id.ll_web)
    LinearLayout ll_web;
    @BindView(R.id.frame_audio)
    ExamAudioLayout frame_audio;

    private String loadURL;
    private boolean isValid = false;//token失效
    private String needAppHead, domain, name;
    private AgentWeb mAgentWeb;
    private mBroadcastReceiver mBroadcastReceiver;

    protected WebView webView;
    /**
     * Set by recordWhenStart and cleared by pauseRecord, so the recorder is stopped at most once
     * per recording.
     */
    private boolean isRecording;

    @Override
    protected int setContainerLayoutId() {
        return R.layout.exam_paper_fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        CookieSyncManager.createInstance(mActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without a "url" argument, loadURL is null when it reaches go(loadURL).
            loadURL = bundle.getString("url");
            name = bundle.getString("name", "");
            needAppHead = bundle.getString("needAppHead", "");
        }
    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Only the string form of Config.GLOBAL_YESNO_YES keeps the toolbar and titles it with
        // name. Any other value, including the empty default, hides the toolbar.
        if (!String.valueOf(Config.GLOBAL_YESNO_YES).equals(needAppHead))//0是隐藏
            ((CommonActivity) mActivity).hideToolbar();
        else ((CommonActivity) mActivity).setCenterBarTitle(name);

        domain = PrefUtils.getString(BFClassApp.getInstance(), "domain", "");
        AgentWebConfig.syncCookie(domain, StringUtils.getCookieStr());
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()
                .ready()
                .go(loadURL);
        if (mAgentWeb.getWebCreator() != null && mAgentWeb.getWebCreator().getWebView() != null) {
            webView = mAgentWeb.getWebCreator().getWebView();
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setAllowFileAccess(false);
            String userAgent = webView.getSettings().getUserAgentString();
            // The page sees a user agent made of "android" followed directly by the default
            // string, with no separator.
            webView.getSettings().setUserAgentString("android" + userAgent);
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
                    // Playback and any running recording stop on every page finish, even before
                    // the token check, because the page may now show another question.
                    if (frame_audio != null) {
                        frame_audio.onStopPlayer();
                    }
                    pauseRecord();
                    // Once the login redirect has been seen, all later page finishes are ignored.
                    if (isValid)
                        return;
                    // Landing on the learner login page means the token was rejected. The flag is
                    // set so later loads are skipped, login opens with INVALID_TOKEN_IN_APP set to
                    // 1, and this screen closes.
                    if (url.contains("passport/learner/login")) {
                        isValid = true;
                        ToastUtils.getInstance().showBottomTip(R.string.token_invalid);
                        Bundle b = new Bundle();
                        b.putInt("INVALID_TOKEN_IN_APP", 1);
                        JumpPage.jump(mActivity,
                                new PageInfo(R.string.login, LoginFragment.class),
                                b);
                        mActivity.finish();
                    } else {
                        // Reads quizPaperId, speakId, type, subflag and pagination from the page.
                        // Only for type 110050114 does it take the src of the element whose id
                        // equals speakId. It always passes two empty trailing arguments to
                        // getJsId.
                        String js1 = "javascript:(function(){var pid = document.getElementsByName('quizPaperId')[0].value;var tid = document.getElementById('speakId').value;var type = document.getElementById('type').value;var recordSrc=document.getElementById(tid);var src='';var isEnd=document.getElementById('subflag').value;var pageId=document.getElementById('pagination').value;if(type=='110050114'){if(recordSrc!=null && typeof(recordSrc)!='undefined'){ src=recordSrc.src;}}window.Android.getJsId(pid,tid,type,src,isEnd,pageId,'','');})()";
                        webView.loadUrl(js1);
                        if (mStatusView != null) {
                            mStatusView.showContent();
                        }
                    }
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
        // Exposes the bridge as window.Android, the name the injected script calls after each page
        // finishes.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("Android", new InJavaScriptLocalObj());//注册js桥接对象
        if (frame_audio != null) {
            // This fragment receives the recorder's upload, start and pause callbacks.
            frame_audio.setiUploadRecord(this);
        }
        //动态注册广播
        mBroadcastReceiver = new mBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("demo.service.audiorecord");
        // The receiver is registered on the activity, so onDestroy must unregister it from that
        // same activity. Each "demo.service.audiorecord" broadcast refreshes the recorder time.
        mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected Observable<OperateResult> requestData() {
        return noRequestOb();
    }

    @Override
    protected void renderContainer(OperateResult operateResult) {

    }

    /**
     * Passes the sub-question id, the uploaded recording's play URL and the page id to the page's
     * callBackRecordPlay, then hides the recorder on the UI thread because this callback may
     * arrive off it.
     */
    @Override
    public void onSuccess(String subQuestionId, String playUrl, String pageId) {
        Log.i("Tag", subQuestionId + "=============" + playUrl + "====" + pageId);
        mAgentWeb.getJsAccessEntrace().quickCallJs("callBackRecordPlay", subQuestionId, playUrl, pageId);
        if (frame_audio != null) {
            frame_audio.post(new Runnable() {
                @Override
                public void run() {
                    frame_audio.setVisibility(View.GONE);
                }
            });
        }
    }

    //正在录音时中断录音
    @Override
    public void pauseRecord() {
        if (isRecording) {
            isRecording = false;
            if (frame_audio != null) {
                frame_audio.stopRecordWhenOnPuase();//退出界面或客户端失去焦点时,中断录音
            }
        }
    }

    //点开始录音
    @Override
    public void recordWhenStart() {
        isRecording = true;
    }

    @Override
    public void onPause() {
        if (frame_audio != null) {
            frame_audio.onStopPlayer();
        }
        pauseRecord();
        // Tells the page to stop its exam timer while the screen is hidden. onResume sends
        // timeStart once cookie syncing has restarted.
        mAgentWeb.getJsAccessEntrace().quickCallJs("timeStop");//出试卷停止计时
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
        CookieSyncManager.getInstance().startSync();
        mAgentWeb.getJsAccessEntrace().quickCallJs("timeStart");//出试卷开启计时
    }

    @Override
    public void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        if (mBroadcastReceiver != null) {
            // Unregistered before super.onDestroy, on the same activity used for registration in
            // initWidget.
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 收到录音广播时刷新录音界面的时间
     **/
    public class mBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // frame_audio is null after unbind or when the layout lacks it; a broadcast then does
            // nothing.
            if (frame_audio != null) {
                frame_audio.setUpTimeValue();
            }
        }
    }

    //提供js的桥梁方法
    public final class InJavaScriptLocalObj {
        /**
         * 隐藏录音界面
         */
        @JavascriptInterface
        public void hiddenView() {
            // JavascriptInterface methods run on a WebView background thread, so view changes are
            // posted to the UI thread.
            if (frame_audio != null) {
                frame_audio.post(new Runnable() {
                    @Override
                    public void run() {
                        frame_audio.setVisibility(View.GONE);
                    }
                });
            }
        }


        @JavascriptInterface
        public void showProgress() {
            Log.i("InJavaScriptLocalObj", "showProgress");
            // On the UI thread, stops playback, ends any recording, hides the recorder and resets
            // its play image, in that order.
            if (frame_audio != null) {
                frame_audio.post(new Runnable() {
                    @Override
                    public void run() {
                        frame_audio.onStopPlayer();
                        pauseRecord();
                        frame_audio.setVisibility(View.GONE);
                        frame_audio.setImagRecordPlay();
                    }
                });
            }
        }

        /**
         * 试卷提交成功,移除本地的录音文件
         */
        @JavascriptInterface
        public void commitExamSuccess() {
            // Hiding is queued on the UI thread while file deletion carries on right away on the
            // bridge thread.
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (frame_audio != null) {
                        frame_audio.setVisibility(View.GONE);
                    }
                }
            });
            if (frame_audio == null)
                return;
            // The same private SoundRecorder folder where getJsId looks for a saved recording.
            String path = mActivity.getFilesDir().getPath() + "/SoundRecorder/";//手机存储路径
            // The paper id the recorder received in the last getJsId call.
            String quizid = frame_audio.getQuizPaperId();
            if (FileUtils.pathExists(path)) {
                File filelist = new File(path);
                // Files are deleted only when their name starts with "<quizPaperId>_", matching the
                // "<paper>_<question>.aac" naming used in getJsId; e.g. paper 12 removes 12_5.aac.
                File[] files = filelist.listFiles();
                if (files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (!files[i].isDirectory() && files[i].getName().startsWith(quizid + "_")) {
                            files[i].delete();
                        }
                    }
                }
            }
        }

        /**
         * 流媒体录音
         *
         * @param quizPaperId     试卷id
         * @param speakId         题目id
         * @param subQuestionType '110050114'为录音题
         * @param src             已有录音的地址
         * @param pageid          当前页标记
         */
        @JavascriptInterface
        public void getJsId(String quizPaperId, String speakId, String subQuestionType, final String src,
                            String isEnd, String pageid, String extra1, String extra2) {
            Log.i("Tag", quizPaperId + "========type===" + subQuestionType + "=====src==" + src + "====pageid==" + pageid);
            // flag picks the recorder state posted below. 1 hides it, 2 shows a recording already
            // saved, and 3 offers a new one. For example, paper 12, question 5, type 110050114 and
            // an empty src with 12_5.aac present give 2; without that file they give 3.
            int flag = 1;
            if (frame_audio != null) {
                // A missing paper, question, type or page id ends the call without touching the
                // recorder. src, isEnd and the extras may be empty.
                if (TextUtils.isEmpty(quizPaperId) || TextUtils.isEmpty(speakId) || TextUtils.isEmpty(subQuestionType) || TextUtils.isEmpty(pageid))
                    return;
                // The recorder keeps these ids; commitExamSuccess later reads the paper id back
                // through getQuizPaperId.
                frame_audio.setQuizPaperId(quizPaperId);
                frame_audio.setSubQuestionId(speakId);
                frame_audio.setSubQuestionType(subQuestionType);
                frame_audio.setPageId(pageid);
                if (subQuestionType.equals("110050114"))//录音
                {
                    // A non-empty src means the page already holds a recording for this question,
                    // so flag stays 1 and the recorder is hidden.
                    if (TextUtils.isEmpty(src))
                    {
                        //优先考虑本地 之前录过未上传 之前录过已上传
                        String Path = mActivity.getFilesDir().getPath();
                        String mAudioEncodedFullFileName = Path + "/SoundRecorder/" + quizPaperId + "_" + speakId + ".aac"; //录音全路径文件名称
                        if (FileUtils.fileExists(mAudioEncodedFullFileName)) {
                            flag = 2;
                        } else flag = 3;
                    }
                }
                //flag==1为 提交完成 或点击切题时需隐藏录音界面
                final int finalFlag = flag;
                frame_audio.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (finalFlag) {
                            case 1:
                                frame_audio.setVisibility(View.GONE);
                                break;
                            case 2:
                                frame_audio.setVisibility(View.VISIBLE);
                                frame_audio.showRecordFinishView();
                                frame_audio.setUpTimeValue();
                                break;
                            case 3:
                                // Without record permission, the recorder keeps its current
                                // visibility and only a tip is shown.
                                if (MediaUtil.hasRecordPermission()) {
                                    frame_audio.setVisibility(View.VISIBLE);
                                    frame_audio.showRecordView();
                                } else {
                                    ToastUtils.getInstance().showTopTip("未授权手机录音权限,请到应用设置界面授权.");
                                }
                                break;
                        }
                    }
                });
            }

        }

        @JavascriptInterface
        public void showhtml(String html) {
            // Only logs the given HTML; nothing else uses it.
            Log.i("Tag", html);
        }
        /**
         * @param url 测评页面跳测评报告
         */
        @JavascriptInterface
        public void showReport(String url) {
            // Opens AutoTestReportFragment with the URL under "reportUrl", the key its init reads,
            // then closes this exam screen.
            Bundle bundle = new Bundle();
            bundle.putString("reportUrl", url);
            JumpPage.jumpWithEvent(mActivity, new PageInfo("测评报告", AutoTestReportFragment.class), bundle);
            mActivity.finish();
        }

    }
}
