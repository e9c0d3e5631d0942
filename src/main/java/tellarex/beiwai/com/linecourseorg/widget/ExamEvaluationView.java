/*
 * Records a spoken answer for one exam sub-question and passes the result to an IUploadRecord
 * host. The mode depends on subQuestionType. For the code "110050114" it starts RecordingService
 * itself, converts the saved AAC file to MP3 when recording stops, uploads it through
 * UploadModelImpl and reports the returned path. For any other type it runs the timer and leaves
 * capture, stop and upload to the host's uploadSpeak and stopSpeaks. Both modes share one
 * chronometer, which ends a take after fifteen minutes. The host must set the ids, the type and
 * IUploadRecord before the record button can be clicked.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.dallevia.www.basiclib.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.model.mine.UploadModelImpl;
import tellarex.beiwai.com.linecourseorg.service.RecordingService;
import com.dallevia.www.basiclib.utils.AppSysUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.view.IView;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.dallevia.www.basiclib.widget.LoadingDialog;

/**
 * Expain : 考试测评（录音）
 */
public class ExamEvaluationView extends FrameLayout implements View.OnClickListener {
    /**
     * mAudioRecordView holds the start button and mAurioRecordIngView is the card with the timer
     * and the stop button. Both are added centered, so they overlay each other in this
     * FrameLayout.
     */
    private View mAudioRecordView, mAurioRecordIngView;
    private ImageView btn_record_sound, mFabRecord;
    private Chronometer mChronometerTime;
    /**
     * Intent for RecordingService. It is rebuilt on each startRecord call and kept so stopRecord
     * can stop the service later. It is null until the first call.
     */
    private Intent intent;
    /**
     * Upload tag built in uploadSpeaks from userid and quizPaperId. For example, userid "u1" and
     * paper "p9" give "userIdu1_quizPaperIdp9_speak".
     */
    private String cacheKey = "";
    private String quizPaperId;   //试卷id
    private String subQuestionId;   //子题id

    private String pageId;  //当前拷贝模板的临时pageId
    private String subQuestionType;  //子题类型


    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getQuizPaperId() {
        return quizPaperId;
    }

    public void setQuizPaperId(String quizPaperId) {
        this.quizPaperId = quizPaperId;
    }

    public String getSubQuestionId() {
        return subQuestionId;
    }

    public void setSubQuestionId(String subQuestionId) {
        this.subQuestionId = subQuestionId;
    }

    public void setSubQuestionType(String subQuestionType) {
        this.subQuestionType = subQuestionType;
    }

    private Context mContext;

    /**
     * Host callback. onClick, doRecord and onRecord call it without a null check, so it must be
     * set before the user can tap the view.
     */
    private IUploadRecord iUploadRecord;

    public IUploadRecord getiUploadRecord() {
        return iUploadRecord;
    }

    public void setiUploadRecord(IUploadRecord iUploadRecord) {
        this.iUploadRecord = iUploadRecord;
    }

    private String userid;
    private UploadModelImpl uploadModel;
    /**
     * Path of the AAC source of the upload in progress. It is deleted only after the server
     * answers with code 200.
     */
    private String currentUploadFilePath;

    LoadingDialog loadingDialog;

    public ExamEvaluationView(Context context) {
        this(context, null);
    }


    public ExamEvaluationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views and listeners exist whether the view is
     * built in code or inflated from XML.
     */
    public ExamEvaluationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setUpView();
    }

    private void setUpView() {
        // A clickable layout consumes the taps it receives instead of letting them fall through to
        // views behind it.
        setClickable(true);
        // The user id is read once here and reused for every later cacheKey.
        userid = BFClassApp.getUserId_2();
        uploadModel = new UploadModelImpl();
        mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER;

        //点击录音
        mAudioRecordView = LayoutInflater.from(getContext()).inflate(R.layout.auto_layout_audio, null);

        //正在录音
        mAurioRecordIngView = LayoutInflater.from(getContext()).inflate(R.layout.auto_layout_record_audio_cardview, null);
        mChronometerTime = mAurioRecordIngView.findViewById(R.id.record_audio_chronometer_time);
        mFabRecord = mAurioRecordIngView.findViewById(R.id.record_audio_fab_record);
        mFabRecord.setOnClickListener(this);

        btn_record_sound = mAudioRecordView.findViewById(R.id.btn_record_sound);
        btn_record_sound.setOnClickListener(this);

        addView(mAudioRecordView, mLayoutParams);
        addView(mAurioRecordIngView, mLayoutParams);
        mAurioRecordIngView.setVisibility(View.GONE);
        // Both children start hidden. showRecordParent reveals the start view, and
        // showRecordingView and showRecordView then switch between the button and the recording
        // card.
        mAudioRecordView.setVisibility(View.GONE);

        loadingDialog = new LoadingDialog(getContext());

        mChronometerTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Time since the base set when recording started. Ticks only arrive while the
                // chronometer runs, so once this passes 900000 ms the take is stopped through the
                // same path the stop button uses.
                long time = SystemClock.elapsedRealtime() - mChronometerTime.getBase();
                if (time > 15 * 60 * 1000) {  //15 * 60 * 1000  时间设置为15分钟
                    if ("110050114".equals(subQuestionType)) {   //图片论述题
                        startRecord(false);
                    } else {
                        onRecord(false);
                    }
                }
            }
        });
    }

    private FrameLayout.LayoutParams mLayoutParams;

    @Override
    public void onClick(View v) {
        //不让快速点击
        if (ViewUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.btn_record_sound:  //点击录音
                if ("110050114".equals(subQuestionType)) {   //图片论述题
                    // Only this branch checks free space, because only this mode writes a file
                    // through RecordingService.
                    doRecord();
                } else {  //非图片论述题
                    showRecordingView();
                    onRecord(true);
                    iUploadRecord.hiddenButton();
                }
                break;
            case R.id.record_audio_fab_record: //录音结束
                if ("110050114".equals(subQuestionType)) {   //图片论述题
                    // Stop follows the same mode as start, chosen again from subQuestionType, so
                    // the type must not change while recording.
                    startRecord(false);
                } else {
                    onRecord(false);
                }
                break;
        }
    }

    private void doRecord() {
        //录音之前 先判断一下手机剩余空间是否不小于 25M,不足25M，则提示，并不录音
        boolean isStorageEnough = isStorageEnough();
        // With less than 25 MB free, recording never starts and only a tip is shown.
        if (!isStorageEnough) {
            ToastUtils.getInstance().showBottomTip("剩余空间不足,无法满足录音；");
            return;
        }
        iUploadRecord.hidePlayBtn();
        //显示录音中视图
        showRecordingView();
        startRecord(true);
    }

    private void startRecord(boolean isStart) {
        // A fresh Intent can still stop the running service, because stopService matches the
        // service component and ignores the extras.
        intent = new Intent(mContext, RecordingService.class);
        // The ids travel as extras. changeToMp3 later reads
        // SoundRecorder/<quizPaperId>_<subQuestionId>.aac under getFilesDir, so the ids must stay
        // the same between start and stop.
        intent.putExtra("quizPaperId", quizPaperId);
        intent.putExtra("subQuestionId", subQuestionId);
        if (isStart) { //点击开始录音
            if (null != iUploadRecord) {
                iUploadRecord.recordWhenStart();
            }
            // The SoundRecorder folder is created on first use. mkdir creates only this last level
            // under the files directory.
            File file = new File(mContext.getFilesDir().getPath() + "/SoundRecorder");
            if (!file.exists()) {
                file.mkdir();
            }
            mFabRecord.setImageResource(R.drawable.btn_record_start_selector);
            // Resetting the base to now makes both the display and the fifteen-minute check in the
            // tick listener count from this start.
            mChronometerTime.setBase(SystemClock.elapsedRealtime()); //记录当前时间
            mChronometerTime.start();   //开始计时
            mContext.startService(intent);  //开始录音
        } else { //点击结束录音
            mChronometerTime.stop();   //停止计时器
            // After the service is told to stop, conversion and upload follow. The loading dialog
            // they show stays up until conversion fails or the upload answers.
            mContext.stopService(intent);  //停止录音
            //录音aac文件转Mp3
            changeToMp3();
        }
    }

    //判断手机空间是否不小于25M
    private boolean isStorageEnough() {
        File path = Environment.getDataDirectory();  //获得数据目录
        StatFs stat = new StatFs(path.getPath());
        // Both values are held as longs, so the product cannot overflow int. Example: 4096-byte
        // blocks × 6400 free blocks = 26214400, exactly the limit, which passes because the test
        // is >=.
        long blockSize = stat.getBlockSize();  //获得Block大小
        long availableBlocks = stat.getAvailableBlocks();  //获得可用Block数量
        long availableSpace = blockSize * availableBlocks;
        return availableSpace >= 26214400;  // 空间不小于25M （25*1024*1024）
    }

    // 论述计时器结束
    public void stopChronometerTime() {
        // Only the timer stops; the recording service and any upload are left running.
        mChronometerTime.stop();
    }

    // 停止录音
    public void stopRecord() {
        // intent stays null until startRecord has run once; in that case this view has nothing to
        // stop.
        if (null != intent && AppSysUtils.isServiceRunning(mContext, "tellarex.beiwai.com.linecourseorg.service.RecordingService")) {
            mContext.stopService(intent);  //停止录音
        }
    }

    public void showRecordParent() {
        mAudioRecordView.setVisibility(View.VISIBLE);
    }

    public void showRecordView() {
        // Reverse of showRecordingView: it hides the recording card and brings the start button
        // back.
        mAurioRecordIngView.setVisibility(GONE);
        btn_record_sound.setVisibility(VISIBLE);
    }

    public void showRecordingView() {
        mAurioRecordIngView.setVisibility(VISIBLE);
        // Only the button is hidden. Its parent mAudioRecordView stays visible under the card.
        btn_record_sound.setVisibility(GONE);
    }

    //非图片论述题开始/结束录音
    private void onRecord(boolean start) {
        // The host is told before both start and stop.
        iUploadRecord.setIfUploadValue();
        if (start) {
            mFabRecord.setImageResource(R.drawable.btn_record_start_selector);
            mChronometerTime.setBase(SystemClock.elapsedRealtime()); //记录当前时间
            mChronometerTime.start();   //开始计时
            // Nothing here touches RecordingService; the host's uploadSpeak does the capture.
            iUploadRecord.uploadSpeak();
        } else {
            mChronometerTime.stop();   //停止计时器
            iUploadRecord.stopSpeaks();
        }
    }

    private void changeToMp3() {
        // Dismissed in onFailure below, or in the subscriber's onError or onNext.
        loadingDialog.showDialog();
        Log.i("Tag", "试卷id====" + quizPaperId + "======试题id===" + subQuestionId);
        final String copyFileName = quizPaperId + "_" + subQuestionId + ".aac";
        final String mFilePath = mContext.getFilesDir().getPath() + "/SoundRecorder/" + copyFileName;
        // Despite its name, mp3File is the AAC input; the converted file arrives in onSuccess.
        File mp3File = new File(mFilePath);
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                // The converted file is uploaded, and the AAC path is kept so it can be deleted
                // after a successful upload.
                uploadSpeaks(convertedFile, mFilePath);
            }

            @Override
            public void onFailure(Exception error) {
                // On failure the dialog closes, the user is told, and no upload takes place.
                loadingDialog.dismiss();
                ToastUtils.getInstance().showBottomTip("录音转换失败，请重新录音");
                Log.d("onFailure", String.valueOf(error));
            }
        };
        AndroidAudioConverter.with(mContext)
                .setFile(mp3File)
                .setFormat(AudioFormat.MP3)
                .setCallback(callback)
                .convert();
    }

    private void uploadSpeaks(File file, String currentUploadFilePath) {
        this.currentUploadFilePath = currentUploadFilePath;
        RequestBody mFile = RequestBody.create(MediaType.parse("audio/mpeg"), file);
        Map<String, RequestBody> mFileMap = new HashMap<>();
        // The key embeds a quoted filename, so the multipart header names the part "file" with
        // filename <quizPaperId>_<subQuestionId>.mp3.
        mFileMap.put("file\"; filename=\"" + quizPaperId + "_" + subQuestionId + ".mp3", mFile);
        cacheKey = "userId" + userid + "_quizPaperId" + quizPaperId + "_speak";
        ProgressSubscriber<OperateResult<String>> mProgressSubscriber = createSubscriber();
        // cacheKey and subQuestionId are sent as text parts with no media type. defaultSchedulers
        // sets the threads, and the subscriber from createSubscriber handles the answer.
        uploadModel.uploadSpeakAnswer(mFileMap, RequestBody.create(null, cacheKey), RequestBody.create(null, subQuestionId))
                .compose(TransformUtil.<OperateResult<String>>defaultSchedulers())
                .subscribe(mProgressSubscriber);
    }

    private ProgressSubscriber<OperateResult<String>> createSubscriber() {
        // The host is passed in as the subscriber's IView.
        return new ProgressSubscriber<OperateResult<String>>(iUploadRecord) {
            @Override
            public void onError(Throwable e) {
                // On error the dialog closes, onSuccess is not called and the local AAC file is
                // kept.
                ToastUtils.getInstance().showServerFail();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onNext(OperateResult<String> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Only code 200 counts as success. Any other code shows a server-failure tip,
                // skips onSuccess and keeps the local file.
                if (result.getCode() == 200) {
                    Log.i("Tag", result.getItem() + "======================返回值====");
                    String filePath = result.getItem();
                    if (null != iUploadRecord) {
                        // The returned item is handed over as voiceUrl together with pageId, so
                        // the host can match it to its temporary page.
                        iUploadRecord.onSuccess(subQuestionId, filePath, pageId);
                    }
                    //上传完成后删除本地文件
                    File currentFile = new File(currentUploadFilePath);
                    if (currentFile.exists()) {
                        boolean isDelete = currentFile.delete();
                        if (isDelete) {
                            Log.d("uploadSpeaks", currentUploadFilePath + "文件删除成功");
                        }
                    }
                } else {
                    ToastUtils.getInstance().showServerFail();
                }
            }
        };
    }

    /**
     * The host implements these callbacks. Because it extends IView, it can also serve as the
     * upload subscriber's view.
     */
    public interface IUploadRecord extends IView {
        /**
         * 上传录音成功
         *
         * @param subQuestionId 子题id
         * @param voiceUrl      url地址
         * @param pageId        临时的id
         */
        void onSuccess(String subQuestionId, String voiceUrl, String pageId);

        /**
         * 统一隐藏放音<录音><答案>的按钮
         */
        void hiddenButton();

        /**
         * 每次录音之前，隐藏 播放按钮
         */
        void hidePlayBtn();

        /**
         * 是否将所要录音的实体类的uploadType 置为1
         */
        void setIfUploadValue();

        /**
         * 停止录音方法
         */
        void stopSpeaks();

        /**
         * 上传录音方法
         */
        void uploadSpeak();

        /**
         * 开始录音时调用
         */
        void recordWhenStart();
    }
}
