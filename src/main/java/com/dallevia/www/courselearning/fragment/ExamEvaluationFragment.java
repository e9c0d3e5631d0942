/*
 * Runs a web exam page and adds spoken-answer recording with cloud scoring on top of it. After
 * each page load, injected script reads the current question from the page and passes it to
 * getJsId, which stores the ids, type and reference text in fields that recordStart later uses.
 * The ExamEvaluationView calls back through IUploadRecord to start and stop recording. recordStart
 * records to one mp3 file, sends it to the engine, uploads the file with the score text, and hands
 * the returned value to the page's callBackRecordPlay. Lifecycle methods stop recording, start and
 * stop the page timer, and report study time through the offline presenter.
 */
package com.dallevia.www.courselearning.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;

import com.alibaba.fastjson.JSON;
import com.lanvatia.aiengine.AudioSrc;
import com.lanvatia.aiengine.Engine;
import com.lanvatia.aiengine.EvalResult;
import com.lanvatia.aiengine.EvalResultListener;
import com.lanvatia.aiengine.RetValue;
import com.dallevia.www.R;
import com.dallevia.www.basiclib.activity.CommonActivity;
import com.dallevia.www.basiclib.bean.CLPageInfo;
import com.dallevia.www.basiclib.constant.Config;
import com.dallevia.www.basiclib.fragment.AutoTestReportFragment;
import com.dallevia.www.basiclib.fragment.AutoTestReportWithoutShareFragment;
import com.dallevia.www.basiclib.model.UploadModelImpl;
import com.dallevia.www.basiclib.rx.ProgressSubscriber;
import com.dallevia.www.basiclib.rx.TransformUtil;
import com.dallevia.www.basiclib.utils.AIEngineHelper;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.CLJumpPage;
import com.dallevia.www.basiclib.utils.FileUtils;
import com.dallevia.www.basiclib.utils.StringUtils;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.basiclib.view.IView;
import com.dallevia.www.basiclib.widget.ExamEvaluationView;
import com.dallevia.www.courselearning.presenter.OfflinePresenterImpl;
import com.dallevia.www.db.dao.SyncCourseProgressDao;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamEvaluationFragment extends BaseTestFragment implements ExamEvaluationView.IUploadRecord,IView {

    /**
     * Current question id set by getJsId. It names the uploaded file and is passed to the page's
     * stopAudio and callBackRecordPlay calls.
     */
    private String subQuestionId;
    ExamEvaluationView frame_audio;
    private UploadModelImpl uploadModel;
    private String quizPaperId;
    private String pageId;
    Space space_view;
    private String paperUserId;
    /**
     * Stays null until Engine.create reports success. If creation fails it stays null, and every
     * recordStart then ends in the error tip.
     */
    private Engine aiengine = null;
    private String subQuestionType;
    private String content;
    ProgressSubscriber subscriber;
    private String userId;

    /**
     * Returns the fixed path <files dir>/record.mp3. Every recording reuses this one file, so each
     * new take overwrites the last.
     */
    public String getAviFile(Context act) {
        File file = getFilesDir(act);
        String str_aac = file.getAbsolutePath() + "/record.mp3";
        Log.d("Test", "mp3 file path: " + str_aac);
        return str_aac;
    }

    /**
     * 优先尝试放到外部的App files目录, 如未挂载外部存储，就放到内部的files目录
     */
    public File getFilesDir(Context context) {
        // With storage mounted and package "a.b", the directory is <external
        // root>/Android/data/a.b/files, created if absent.
        File dir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + context.getApplicationInfo().packageName
                            + "/files");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        // This also covers the case where mkdirs failed on mounted storage, because the directory
        // still does not exist then.
        if (dir == null || !dir.exists())       // 外部存储没挂载？
            dir = context.getFilesDir();
        return dir;
    }

    private void initAIEngine() {

        // Gets the local path of the extracted "aiengine.provision" resource, which goes into the
        // engine config below.
        String root = AIEngineHelper.extractResourceOnce(getmActivity(),
                "aiengine.provision", false);

        // create parameters
        JSONObject cfg = new JSONObject();
        JSONObject cloud = new JSONObject();
        // If any put throws, the exception is only printed and Engine.create still runs with
        // whatever keys were already added.
        try {
            cfg.put("appKey", Config.appKey);
            cfg.put("secretKey",Config.secertKey);
            cfg.put("provision", root);
            cloud.put("enable", 1);
            cfg.put("cloud", cloud);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Creation is asynchronous. aiengine is only set when onSuccess runs, and onFail only
        // logs, leaving it null.
        Engine.create(mActivity, cfg, new Engine.CreateCallback() {
            @Override
            public void onSuccess(Engine engine) {
                aiengine = engine;
                Log.e("TAG","aiengine"+ aiengine);

            }

            @Override
            public void onFail(RetValue value) {
                Log.e("TAG",value.errId+", "+value.error);

            }
        });

    }

    /**
     * When true, the next onEvalResult is dropped without uploading and the flag is cleared.
     * recordStop(true) sets it, and setIfUploadValue clears it.
     */
    private boolean ifUpload;

    /**
     * Set by recordWhenStart and cleared by recordStop. frame_audio.stopRecord is called only
     * while this is true.
     */
    private boolean isRecording;

    @Override
    protected int setContainerLayoutId() {
        return R.layout.cl_exam_evaluation_layout;
    }

    private String needAppHead;
    private String name;
    private String courseCode;
    private String learnerId;
    private String orgCode;
    private OfflinePresenterImpl offlinePresenter;
    /**
     * Start of the current study interval, formatted with dateFormat to whole seconds. onStop
     * subtracts it from the current time to get the seconds it reports.
     */
    private String castTime;
    private long startStudyTime;
    private String courseElementid;
    private String learnerCourseId;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Reads the user ids before the bundle, because the progress record and presenter below
        // need them.
        userId = BFClassAppConfig.getUserId(mActivity);
        learnerId = BFClassAppConfig.getUid(mActivity);
        orgCode = BFClassAppConfig.getOrgCode(mActivity);
        Bundle bundle = getArguments();
        if(bundle != null){
            loadURL = bundle.getString("url","");
            name = bundle.getString("name","");
            needAppHead = bundle.getString("needAppHead","");
            courseElementid = bundle.getString("courseElementid");
            courseCode = bundle.getString("courseCode");
            learnerCourseId = bundle.getString("learnerCourseId");
            // Timing starts here only when arguments exist. onStart sets both values again anyway.
            castTime = dateFormat.format(new Date());
            startStudyTime = System.currentTimeMillis();
        }
        offlinePresenter = new OfflinePresenterImpl(this, mActivity);
        offlinePresenter.setLearnerCourseId(learnerCourseId);

        // Calls the progress DAO with the user, course and element ids, the constant 1L, empty
        // strings and the current time, once per init.
        SyncCourseProgressDao.add(userId, courseCode, 1L, courseElementid,
                learnerCourseId, "", "", System.currentTimeMillis());

        Map<String,String> info = new HashMap<>();
        info.put("params", "[learnerId,learnerCourseId,courseElementId,orgCode]");
        info.put("values", "[" + learnerId + "," + learnerCourseId + ","
                + courseElementid + "," + orgCode + "]");
        TextUtils.isEmpty(learnerCourseId);

        uploadModel = new UploadModelImpl();

        initAIEngine();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        space_view=(Space) $(R.id.space);
        frame_audio = (ExamEvaluationView) $(R.id.frame_audio);
        ((CommonActivity)mActivity).setCenterBarTitle("");
        // Registers the bridge under the name "Android". The injected script calls
        // window.Android.getJsId through it, and the page calls the other bridge methods the same
        // way.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("Android", new InJavaScriptLocalObj());
        String ua = webView.getSettings().getUserAgentString();
        // Prepends "android" to the WebView's own user agent with no separator.
        webView.getSettings().setUserAgentString("android" + ua);
        if (null != frame_audio) {
            frame_audio.setiUploadRecord(this);
        }
    }

    @Override
    protected void onPageFinishLoad(WebView view, String url) {
        super.onPageFinishLoad(view, url);
        // Runs on every finished load, including reloads, so the stored question always matches
        // the page shown.
        injectJs();
    }

    private void injectJs(){
        // Stops any recording in progress and marks its pending result to be discarded, so a score
        // from the previous page is never uploaded against the new question.
        recordStop(true);
        // The script reads quizPaperId, speakId, type, projectUserId, stem<speakId>, subflag,
        // pagination and the src of the element whose id is the speakId value. It passes them to
        // getJsId in that order, with src left empty when no such element exists.
        webView.loadUrl("javascript:(function(){var pid = document.getElementsByName('quizPaperId')[0].value;var tid = document.getElementById('speakId').value;var type = document.getElementById('type').value;var userId = document.getElementById('projectUserId').value;var content=document.getElementById('stem'+tid).value;var isEnd=document.getElementById('subflag').value;var pageId=document.getElementById('pagination').value;var recordSrc=document.getElementById(tid);var src='';if(recordSrc!=null && typeof(recordSrc)!='undefined'){ src=recordSrc.src;}window.Android.getJsId(pid,tid,type,src,isEnd,pageId,content,userId);})()");
    }

    /**
     * Sets ifUpload before stopping. This order matters because onEvalResult may fire as a result
     * of aiengine.stop() and reads the flag.
     */
    private void recordStop(boolean flag){
        this.ifUpload = flag;
        recordStop();
    }

    /**
     * Always stops the engine and the chronometer. The view's recorder is stopped only if
     * recordWhenStart marked a recording as started.
     */
    private void recordStop() {
        if(frame_audio == null) return;
        frame_audio.stopChronometerTime();
        if(aiengine != null) {
            aiengine.stop();
        }
        if (isRecording) {
            isRecording = false;
            if (frame_audio != null)
                frame_audio.stopRecord();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 10 matches the one used in checkPermission. Recording continues only when
        // the first result is a grant.
        if (requestCode ==10) {
            if (grantResults.length > 0 && grantResults[0] ==PackageManager.PERMISSION_GRANTED) {
                if (null != frame_audio) {
                    frame_audio.getPermission2Record();
                }
            } else {
                ToastUtils.getInstance().showTopTip("未授权手机录音权限,请到应用设置界面授权.");
            }
        }
    }

    /**
     * Shows the recording panel again. Every success and error path of an upload or evaluation
     * ends here, so the user can record again.
     */
    private void showRecord(){
        if(frame_audio == null) return;
        frame_audio.setVisibility(View.VISIBLE);
        frame_audio.showRecordParent();
        frame_audio.showRecordView();
    }

    @Override
    public void hidePlayBtn() {
        // Asks the page to stop audio playback for the current question.
        mAgentWeb.getJsAccessEntrace().quickCallJs("stopAudio",subQuestionId);
    }

    @Override
    public void uploadSpeak() {
        // Stops page playback before recording starts, so the playback sound is not recorded.
        // recordStart may still return without recording for unsupported types.
        mAgentWeb.getJsAccessEntrace().quickCallJs("stopAudio",subQuestionId);
        recordStart();
    }

    @Override
    public void stopSpeaks() {
        recordStop();
    }

    @Override
    public void hiddenButton() {
        // Passes the stored pageId to the page's hideButton function.
        mAgentWeb.getJsAccessEntrace().quickCallJs("hideButton",pageId);
    }

    @Override
    public void setIfUploadValue() {
        ifUpload = false;
    }

    @Override
    public void onSuccess(String questionId, String audioUrl, String pageId) {//保存后展示和web端一样的图标
        Log.i("Tag",questionId + "=============" + audioUrl + "====" + pageId);
        mAgentWeb.getJsAccessEntrace().quickCallJs("callBackRecordPlay",questionId,audioUrl,pageId);
        if(null != frame_audio) {
            frame_audio.post(new Runnable() {
                @Override
                public void run() {
                    if(space_view!=null){
                        space_view.setVisibility(View.VISIBLE);
                    }
                    showRecord();
                }
            });
        }
    }

    @Override
    public void recordWhenStart() {//录音开始
        // Must run before the engine starts, so a later recordStop knows to stop the view's
        // recorder.
        isRecording = true;
    }

    @Override
    public void checkPermission() {
        // If permission is missing, the system asks the user and the answer arrives in
        // onRequestPermissionsResult. If it is already granted, recording is requested from the
        // view immediately.
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 10);
        } else {
            if (null != frame_audio) {
                frame_audio.getPermission2Record();
            }
        }
    }

    /**
     * 创建ProgressSubscriber对象
     *
     * @return
     */
    private ProgressSubscriber<String> createSubscriber() {
        // The response is JSON with "code" and "item". For code "200", item is passed to
        // callBackRecordPlay as the audio argument, for example {"code":"200","item":"x"} gives
        // callBackRecordPlay(subQuestionId,"x",pageId). Any other code shows the server-failure
        // tip. Both paths end in showRecord.
        return new ProgressSubscriber<String>(this, mActivity) {
            @Override
            public void onNext(String bean) {
                super.onNext(bean);
                com.alibaba.fastjson.JSONObject jsonVal = JSON.parseObject(bean);
                String item=jsonVal.getString("item");
                String code=jsonVal.getString("code");
                if (code.equals("200")) {
                    mAgentWeb.getJsAccessEntrace().quickCallJs("callBackRecordPlay",subQuestionId,item,pageId);
                    if(space_view!=null){
                        space_view.setVisibility(View.VISIBLE);
                    }
                    showRecord();
                } else {
                    ToastUtils.getInstance().showServerFail();
                    showRecord();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or parsing errors also restore the recording panel after the base
                // class handles them.
                super.onError(e);
                showRecord();
            }
        };
    }

    /**
     * 显示错误信息.
     */
    private void showErrorInfo() {
        ToastUtils.getInstance().showServerFail();
        showRecord();
    }


    public void recordStart(){

        // Only the three type codes listed here start a recording. For any other value, including
        // 110050114, which getJsId accepts for display, this returns without feedback.
        if(TextUtils.isEmpty(subQuestionType)
                || !(subQuestionType.equals(String.valueOf(110050111))
                || subQuestionType.equals(String.valueOf(110050112))
                || subQuestionType.equals(String.valueOf(110050113)))){
            return;
        }

        // A fresh subscriber is created for each recording and stored in the field, because the
        // upload in onEvalResult subscribes to whichever subscriber is current.
        subscriber = createSubscriber();

        int duration = 0;//毫秒

        String cortype = "";
        // The type picks the core type and the recording limit. For example, 110050112 gives
        // Config.CortypeSent and 30 * 1000 = 30000 ms.
        if (subQuestionType.equals(String.valueOf(110050111))){
            cortype= Config.CortypeWord;
            duration=15*1000;
        }else if (subQuestionType.equals(String.valueOf(110050112))){
            cortype= Config.CortypeSent;
            duration=30*1000;
        }else if (subQuestionType.equals(String.valueOf(110050113))){
            cortype= Config.CortypePredExam;
            duration=100*1000;
        }


        // 创建json cfg
        JSONObject cfg = new JSONObject();
        // Any JSONException while building a section returns before recording starts, leaving the
        // panel as it was.
        try {
            cfg.put("coreProvideType", "cloud");
        } catch (JSONException e) {
            return;
        }

        // 配置端点检测
        JSONObject vadJson = new JSONObject();
        try {
            vadJson.put("vadEnable", 1);
            vadJson.put("refDuration", 3);
            cfg.put("vad", vadJson);
        } catch (JSONException e) {
            return;
        }

        // App设置
        JSONObject appJson = new JSONObject();
        try {
            appJson.put("userId", Config.userId);
            cfg.put("app", appJson);
        } catch (JSONException e) {
            return;
        }

        // Audio相关设置
        JSONObject audioJson = new JSONObject();
        try {
            // These audio settings describe mono, 2 bytes per sample, 16000 Hz mp3. The recorder
            // params below use the same sample size and rate.
            audioJson.put("audioType", "mp3");
            audioJson.put("channel", 1);
            audioJson.put("sampleBytes", 2);
            audioJson.put("sampleRate", 16000);
            audioJson.put("compress", "speex");
            cfg.put("audio", audioJson);
        } catch (JSONException e) {
            return;
        }

        // Request参数
        JSONObject requestJson = new JSONObject();
        try {
            // 内核类型
            requestJson.put("coreType", cortype);
            // 阅读内容
            requestJson.put("refText", content);
            cfg.put("request", requestJson);
        } catch (JSONException e) {
            return;
        }

        final AudioSrc.InnerRecorder recorder = new AudioSrc.InnerRecorder();
        recorder.recordParam.sampleBytes = 2;
        recorder.recordParam.sampleRate = 16000;
        getFilesDir(mActivity);

        // getAviFile resolves the directory again, so the recording is saved to the same
        // record.mp3 as before.
        final File recordfile = new File( getAviFile(mActivity));
        Log.e("TAG","file"+recordfile);
        recorder.recordParam.saveFile = recordfile;
        recorder.recordParam.duration = duration;

        // Passed empty to aiengine.start, which receives it as an output buffer.
        StringBuilder tokenId = new StringBuilder();
        Log.e("TAG","tokenId"+tokenId);

        Log.e("TAG","aiengine"+ aiengine);
        // Marked as recording before the null check, so the recordStop in the null branch also
        // stops the view's recorder.
        recordWhenStart();
        if (aiengine == null) {
            recordStop();
            showErrorInfo();
            return;
        }
        // aiengine is assigned asynchronously by Engine.create. Until onSuccess has run it is
        // still null, which the check above turns into the error info.
        aiengine.start(mActivity, recorder, tokenId, cfg, new EvalResultListener() {
            @Override
            public void onError(String id, EvalResult evalResult) {
                // Engine callbacks may come off the UI thread, so UI work is posted to it before
                // the engine is cancelled.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorInfo();
                    }
                });
                aiengine.cancel();
            }

            @Override
            public void onEvalResult(String id, EvalResult evalResult) {
                // The chronometer stops as soon as any result arrives, before the checks decide
                // whether to upload.
                if (frame_audio != null) {
                    frame_audio.stopChronometerTime();
                }
                // A null or empty result text counts as a failed evaluation, and the error tip is
                // shown instead of uploading.
                if (recordfile == null || evalResult == null || TextUtils.isEmpty(evalResult.text())) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorInfo();
                        }
                    });
                    return;
                }

                if (!recordfile.exists()) {
                    Log.i("onAfterLaunch", "文件不存在:" + recordfile.getAbsolutePath());
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showBottomTip("文件不存在"+recordfile.getAbsolutePath());
                            showRecord();
                        }
                    });
                    return;
                }
                // A result that arrives after recordStop(true) is dropped here once, and the flag
                // is reset for the next recording.
                if (ifUpload){
                    ifUpload = false;
                    return;
                }

                RequestBody requestFile = RequestBody.create(MediaType.parse("audio/mpeg"),
                        recordfile);
                Map<String, RequestBody> map = new HashMap<String, RequestBody>();
                // The part key embeds a file name built from the paper and question ids. For
                // example, paper p9 and question q3 give "...filename=\"p9_q3.mp3".
                map.put("file\"; filename=\"" + quizPaperId+"_"+subQuestionId+ ".mp3", requestFile);
                // For example, paperUserId u1 and quizPaperId p9 give
                // "userIdu1_quizPaperIdp9_speak".
                String key = "userId" + paperUserId + "_quizPaperId" + quizPaperId + "_speak";
                String result = evalResult.text();
                // The three text fields are the key, the question id and the engine's result text.
                // They are sent together with the mp3 file, and the response goes to the
                // subscriber created in recordStart.
                uploadModel.uploadSpeakAnswer(RequestBody.create(null, key),
                        RequestBody.create(null, subQuestionId),
                        RequestBody.create(null, result), map)
                        .compose(TransformUtil.<String>defaultSchedulers())
                        .compose(TransformUtil.<String>toSubscribe(subscriber))
                        .subscribe(subscriber);

                recordStop();
            }

            @Override
            public void onBinResult(String id, EvalResult evalResult) {
            }

            @Override
            public void onVad(String id, EvalResult evalResult) {
            }

            @Override
            public void onSoundIntensity(String id, EvalResult evalResult) {
            }

            @Override
            public void onOther(String id, EvalResult evalResult) {
            }
        });
    }

    /**
     * The page calls these methods through window.Android. WebView runs them on a background
     * thread, so view changes inside them are posted to the UI thread.
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void hiddenView() {
            if(frame_audio == null) return;
            frame_audio.post(new Runnable() {
                @Override
                public void run() {
                    frame_audio.setVisibility(View.INVISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void showProgress() {
            if(frame_audio == null) return;
            frame_audio.post(new Runnable() {
                @Override
                public void run() {
                    // Drops the pending result, so a recording cut off while the page shows
                    // progress is not uploaded.
                    recordStop(true);
                    if(frame_audio == null) return;
                    frame_audio.setVisibility(View.INVISIBLE);
                }
            });
        }

        /**
         * web和口语评测交互完毕，需要接口刷新试卷
         */
        @JavascriptInterface
        public void reloadPageData() {
            // The page's result for the current question is discarded before the page data is read
            // again.
            recordStop(true);
            if(webView != null){
                // loadUrl must run on the WebView's thread, so the same read-back script as
                // injectJs is posted instead of called directly.
                webView.post(() -> {
                    webView.loadUrl("javascript:(function(){var pid = document.getElementsByName('quizPaperId')[0].value;var tid = document.getElementById('speakId').value;var type = document.getElementById('type').value;var userId = document.getElementById('projectUserId').value;var content=document.getElementById('stem'+tid).value;var isEnd=document.getElementById('subflag').value;var pageId=document.getElementById('pagination').value;var recordSrc=document.getElementById(tid);var src='';if(recordSrc!=null && typeof(recordSrc)!='undefined'){ src=recordSrc.src;}window.Android.getJsId(pid,tid,type,src,isEnd,pageId,content,userId);})()");
                });
            }
        }

        /**
         * 提交试卷成功后，web会调用这个方法告诉口语测评，删除缓存文件
         */
        @JavascriptInterface
        public void commitExamSuccess() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(frame_audio == null) return;
                    frame_audio.setVisibility(View.INVISIBLE);
                }
            });
            // After hiding the view, the method returns when frame_audio is null, because the
            // paper id is read from it.
            if(frame_audio == null) return;
            // Only files directly inside SoundRecorder whose names start with paperId followed by "_"
            // are deleted. Subdirectories are left alone.
            String filePath = mActivity.getFilesDir().getPath() + "/SoundRecorder/";
            String paperId = frame_audio.getQuizPaperId();
            //删除套卷录音文件
            if (FileUtils.pathExists(filePath)) {
                File filepath = new File(filePath);
                File[] files = filepath.listFiles();
                if (files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (!files[i].isDirectory()) {
                            // Matching uses the prefix paperId followed by "_". For example, paper
                            // 42 removes "42_7.mp3" but keeps "421_7.mp3".
                            if (files[i].getName().startsWith(paperId + "_")) {
                                files[i].delete();
                            }
                        }
                    }
                }
            }
        }

        /**
         * 语音评测功能录音页面需要的参数传递方法;在web主动获取口语信息时调用
         * @param quizPaperId 试卷id
         * @param subQuestionId 题目id
         * @param subQuestionType 题目类型
         * @param src 录音播放的src
         * @param isEnd 是否结束
         * @param pageId 当前页面id
         * @param content 文本内容
         * @param userId 考生id
         */
        @JavascriptInterface
        public void getJsId(String quizPaperId, String subQuestionId, String subQuestionType, String src, String isEnd, String pageId, String content, String userId) {//web上传的数据有为空的
            // If any required id is empty, the recording view is hidden and the stored question
            // fields keep their old values.
            if(TextUtils.isEmpty(quizPaperId) || TextUtils.isEmpty(subQuestionId) || TextUtils.isEmpty(subQuestionType) || TextUtils.isEmpty(pageId) || TextUtils.isEmpty(userId)){
                if(frame_audio != null){
                    mActivity.runOnUiThread(() -> frame_audio.setVisibility(View.INVISIBLE));
                }
                return;
            }
            // These fields are written on the bridge thread and later read by recordStart and the
            // upload callbacks.
            ExamEvaluationFragment.this.quizPaperId = quizPaperId;
            ExamEvaluationFragment.this.subQuestionId = subQuestionId;
            ExamEvaluationFragment.this.subQuestionType = subQuestionType;
            ExamEvaluationFragment.this.pageId = pageId;
            ExamEvaluationFragment.this.content = content;
            ExamEvaluationFragment.this.paperUserId = userId;//考生id
            frame_audio.setQuizPaperId(quizPaperId);
            frame_audio.setSubQuestionId(subQuestionId);
            frame_audio.setSubQuestionType(subQuestionType);
            frame_audio.setPageId(pageId);
            // All four spoken types show the recording panel here, but recordStart records only
            // the last three.
            if ("110050114".equals(subQuestionType)
                    || String.valueOf(110050111).equals(subQuestionType)
                    || String.valueOf(110050112).equals(subQuestionType)
                    || String.valueOf(110050113).equals(subQuestionType)) {//口语考试
                if(null == frame_audio) return;
                frame_audio.post(new Runnable() {
                    @Override
                    public void run() {
                        if(space_view!=null){
                            // Hidden first, then shown again only when the page already has a
                            // recording for this question, which is replayed via
                            // callBackRecordPlay with its src.
                            space_view.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(src)) {
                            space_view.setVisibility(View.VISIBLE);
                            mAgentWeb.getJsAccessEntrace().quickCallJs("callBackRecordPlay",
                                    ExamEvaluationFragment.this.subQuestionId, src,
                                    ExamEvaluationFragment.this.pageId);
                        }
                        showRecord();
                    }
                });
            } else {//非口语题隐藏
                if(frame_audio != null){
                    mActivity.runOnUiThread(() -> frame_audio.setVisibility(View.INVISIBLE));
                }
            }
        }

        /**
         * 测评结束,展示报告
         * @param reportUrl 报告url
         */
        @JavascriptInterface
        public void showReport(String reportUrl) {
            // An empty URL is ignored and the page stays open.
            if(TextUtils.isEmpty(reportUrl)) return;
            Bundle bundle = new Bundle();
            bundle.putString("reportUrl",reportUrl);
            // The package name picks which report page opens, with or without sharing. The current
            // activity then finishes, so going back skips the exam.
            if("com.bfclass.tellarex".equals(StringUtils.getPackName(mActivity))) {
                CLJumpPage.jumpWithEvent(mActivity, new CLPageInfo("测评报告", AutoTestReportFragment.class),bundle);
            }else{
                CLJumpPage.jumpWithEvent(mActivity, new CLPageInfo("测评报告", AutoTestReportWithoutShareFragment.class),bundle);
            }
            mActivity.finish();
        }

        /**
         * 退出课时详情
         */
        @JavascriptInterface
        public void closePage(){
            mActivity.finish();
        }

        /**
         * 跳转到知识点列表
         * @param title 标题
         * @param learnerCourseId 课程id
         * @param knowledgeCode 知识点id
         */
        @JavascriptInterface
        public void goToKnowledgePage(String title,String learnerCourseId,String knowledgeCode) {
            // Falls back to a default title when the page sends none.
            if(TextUtils.isEmpty(title)){
                title = "知识点";
            }
            Bundle bundle = new Bundle();
            bundle.putString("learnerCourseId",learnerCourseId);
            bundle.putString("knowledgeCode",knowledgeCode);
            CLJumpPage.jumpWithEvent(mActivity, new CLPageInfo(title, KnowledgeDetailFragment.class),bundle);
        }

        @JavascriptInterface
        public void showSource(String html) {
            Log.i("InJavaScriptLocalObj",html);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the page's own timer whenever the fragment returns to the foreground.
        mAgentWeb.getJsAccessEntrace().quickCallJs("timeStart");
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.loadUrl("about:blank");
        }
        if(aiengine != null) {
            aiengine.destroy();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing abandons the current recording and discards its score. The panel is reset to its
        // record state, and the page timer is stopped.
        recordStop(true);
        if(frame_audio != null) {
            frame_audio.showRecordView();
        }
        mAgentWeb.getJsAccessEntrace().quickCallJs("timeStop");
    }

    /**
     * Formats to whole seconds, so computed durations drop milliseconds.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void onStart() {
        super.onStart();
        // Starts a new study interval each time the fragment becomes visible.
        castTime = dateFormat.format(new Date());
        startStudyTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        //验证课时是否有效
        if(mAgentWeb != null){
            // Asks the page to check the quiz time before the study interval is reported.
            mAgentWeb.getJsAccessEntrace().quickCallJs("validQuizTimeSec");
        }


        // The interval is reported and restarted only when all four values exist. Otherwise the
        // old start time is kept.
        if (!TextUtils.isEmpty(courseElementid)
                && !TextUtils.isEmpty(castTime)
                && !TextUtils.isEmpty(courseCode)
                && !TextUtils.isEmpty(learnerCourseId)) {
            String end = dateFormat.format(new Date());
            long resutlTime = 0;
            try {
                // Both times go through the same format, so the difference is in whole seconds.
                // For example, 10:00:00 to 10:02:05 gives 125. A ParseException leaves the value
                // at 0.
                Date endDate = dateFormat.parse(end);//结束时间
                Date startDate = dateFormat.parse(castTime);
                resutlTime = (endDate.getTime() - startDate.getTime()) / 1000;
            } catch (ParseException e) {
            }

            // Sends the element, elapsed seconds, course code and start time to the presenter,
            // which was given learnerCourseId in init.
            offlinePresenter.syncCourse(courseElementid, String.valueOf(resutlTime),courseCode, "","","", String.valueOf(startStudyTime));

            // The interval restarts here and again in onStart, so the next onStop reports only the
            // time since the page came back.
            castTime = dateFormat.format(new Date());
            startStudyTime = System.currentTimeMillis();
        }
        super.onStop();
    }

}
