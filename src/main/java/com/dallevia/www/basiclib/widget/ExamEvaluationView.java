/*
 * Records a spoken answer for one exam question, showing a start button, a recording card with a
 * timer, and a loading dialog while the answer is sent. Which of two paths runs depends on
 * subQuestionType. When it equals "110050114", RecordingService records to a file, and stopping
 * converts that .aac file to MP3 and uploads it through UploadModelImpl. Otherwise starting and
 * stopping only drive the timer and hand the real work to the IUploadRecord host. quizPaperId and
 * subQuestionId must be set before recording, since they name both the service extras and the
 * audio file, and the host receives the upload result through onSuccess.
 */
package com.dallevia.www.basiclib.widget;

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
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallevia.www.R;
import com.dallevia.www.basiclib.model.UploadModelImpl;
import com.dallevia.www.basiclib.rx.ProgressSubscriber;
import com.dallevia.www.basiclib.rx.TransformUtil;
import com.dallevia.www.basiclib.utils.AppSysUtils;
import com.dallevia.www.basiclib.utils.BFClassAppConfig;
import com.dallevia.www.basiclib.utils.ToastUtils;
import com.dallevia.www.basiclib.utils.ViewUtils;
import com.dallevia.www.basiclib.view.IView;
import com.dallevia.www.courselearning.service.RecordingService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @Description:自定义评测录音界面
 */

public class ExamEvaluationView extends FrameLayout implements View.OnClickListener {
    private View mAudioRecordView;  //录音组件
    private View mAurioRecordIngView; //录音中组件
    private FrameLayout.LayoutParams mLayoutParams;
    private ImageView mFabRecord,btn_record_sound;
    private Context mContext;
    private Chronometer mChronometerTime; //计时器
    /**
     * Host callback that getPermission2Record, doRecord and onRecord call directly, so it must be
     * set before recording starts.
     */
    private IUploadRecord iUploadRecord;
    private String quizPaperId;
    private String pageId;
    private String subQuestionId;
    private String subQuestionType;
    private UploadModelImpl uploadModel;
    private String userid;
    /**
     * Rebuilt on each upload from the user id and paper id, then sent as the first body of
     * uploadSpeakAnswer.
     */
    private String cacheKey="";
    LoadingDialog loadingDialog;
    /**
     * Kept from the last startRecord call so stopRecord can stop the service; each startRecord
     * call replaces it.
     */
    private Intent intent;
    /**
     * Path of the .aac source of the upload in flight; onNext deletes this file, not the MP3, once
     * the server answers code 200.
     */
    private String currentUploadFilePath;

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

    public IUploadRecord getiUploadRecord() {
        return iUploadRecord;
    }

    public void setiUploadRecord(IUploadRecord iUploadRecord) {
        this.iUploadRecord = iUploadRecord;
    }

    public ExamEvaluationView(Context context) {
        this(context, null);
    }

    public ExamEvaluationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamEvaluationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setUpView();
    }

    //初始化录音组件
    private void setUpView() {
        // A clickable layout consumes touches on its own area instead of passing them to views
        // behind it.
        setClickable(true);
        // Read once at construction; uploadSpeaks uses it to build cacheKey.
        userid = BFClassAppConfig.getUserId(mContext);
        uploadModel=new UploadModelImpl();
        mLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER;
        //录音初始界面
        mAudioRecordView = LayoutInflater.from(getContext()).inflate(R.layout.cl_layout_audio, null);
        //录音中界面
        mAurioRecordIngView = LayoutInflater.from(getContext()).inflate(R.layout.cl_layout_record_audio_cardview, null);
        //计时器
        mChronometerTime = (Chronometer) mAurioRecordIngView.findViewById(R.id.record_audio_chronometer_time);
        mFabRecord = (ImageView) mAurioRecordIngView.findViewById(R.id.record_audio_fab_record);
        mFabRecord.setOnClickListener(this);
        //初始录音按钮
        btn_record_sound = (ImageView) mAudioRecordView.findViewById(R.id.btn_record_sound);
        btn_record_sound.setOnClickListener(this);
        // Both panes are added and then hidden. showRecordParent reveals the start pane and
        // showRecordingView the recording card, so the host decides when the widget appears.
        addView(mAudioRecordView, mLayoutParams);
        addView(mAurioRecordIngView, mLayoutParams);
        mAurioRecordIngView.setVisibility(GONE);
        mAudioRecordView.setVisibility(GONE);
        loadingDialog=new LoadingDialog(getContext());
        mChronometerTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Caps a recording: once the time since the base set at start passes 60*15*1000 =
                // 900000 ms, i.e. 15 minutes, it stops through the same path as a tap. Both stop
                // paths stop the chronometer, so no later tick repeats the stop.
                if((SystemClock.elapsedRealtime() - mChronometerTime.getBase())>60*15*1000){
                    if ("110050114".equals(subQuestionType)){
                        startRecord( false);
                    } else {
                        onRecord(false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops a second tap that comes too soon, so a start or stop is not issued twice.
        if(ViewUtils.isFastDoubleClick()){
            return ;
        }
        int id = v.getId();
        // The start button does not record by itself; it only asks the host to check permission,
        // and recording begins when getPermission2Record is called.
        if (id == R.id.btn_record_sound) {
            if(iUploadRecord!=null){
                iUploadRecord.checkPermission();
            }
        } else if (id == R.id.record_audio_fab_record) {
            // The card's button only ever stops: both branches pass false.
            if ("110050114".equals(subQuestionType)){
                startRecord(false);
            }else {
                onRecord(false);
            }
        }
    }

    /**
     * Entry point once permission is granted. The file-recording path first checks free space in
     * doRecord; the other path shows the card, starts the timer and tells the host to hide its
     * button.
     */
    public void getPermission2Record(){
        if ("110050114".equals(subQuestionType)){
            doRecord();
        }else {
            showRecordingView();
            onRecord(true);
            iUploadRecord.hiddenButton();
        }
    }

    private void doRecord() {
        // With less than 25 MB free it shows a tip and returns, leaving the view as it was.
        if (!isStorageEnough()) {
            ToastUtils.getInstance().showBottomTip("剩余空间不足,无法满足录音；");
            return;
        }
        iUploadRecord.hidePlayBtn();
        showRecordingView();
        startRecord(true);
    }

    private void startRecord(boolean ifStart){
        // A new Intent is built on every call; in the stop branch it still names RecordingService,
        // which is all stopService needs to reach the running service.
        intent = new Intent(mContext,RecordingService.class);
        // Both ids travel as extras, and changeToMp3 later expects quizPaperId_subQuestionId.aac,
        // so neither id may change between start and stop.
        intent.putExtra("quizPaperId",quizPaperId);
        intent.putExtra("subQuestionId",subQuestionId);
        if (ifStart){
            if(iUploadRecord!=null){
                iUploadRecord.recordWhenStart();
                iUploadRecord.uploadSpeak();
            }
            // Ensures the SoundRecorder directory exists under the app's private files directory;
            // changeToMp3 reads the .aac file from this same directory.
            File recordFile = new File(mContext.getFilesDir().getPath() + "/SoundRecorder");
            if (!recordFile.exists()) {
                recordFile.mkdir();
            }
            mFabRecord.setImageResource(R.drawable.cl_btn_record_start_selector);
            // Resetting the base to now makes the display start at 00:00 and the 15-minute check
            // measure from this start.
            mChronometerTime.setBase(SystemClock.elapsedRealtime());
            mChronometerTime.start();
            mContext.startService(intent);
        }else {
            // Stopping ends the timer and the service, then converts the file; conversion and
            // upload run asynchronously and report through callbacks.
            mChronometerTime.stop();
            mContext.stopService(intent);
            changeToMp3();
        }
    }

    /**
     * 判断是否存储空间不足
     */
    private boolean isStorageEnough() {
        // Free space of the data partition in KB is available blocks times block size, divided by
        // 1024. For example, 10000 blocks of 4096 bytes give 40000 KB, which is above the 25 *
        // 1024 = 25600 KB floor, so recording is allowed. The product is computed in long.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long freeMem = availableBlocks * blockSize / 1024;
        long needMem = 25 * 1024;
        return freeMem >= needMem;
    }

    /**
     * Stops only the displayed timer; the service and any upload are left alone.
     */
    public void stopChronometerTime() {
        mChronometerTime.stop();
    }

    public void stopRecord(){
        // Stops only if the service is running. This uses the intent from the last startRecord;
        // while it is null this view has started nothing to stop.
        if(null != intent && AppSysUtils.isServiceRunning(mContext,"com.dallevia.www.courselearning.service.RecordingService")){
            mContext.stopService(intent);
        }
    }

    public void showRecordParent() {
        mAudioRecordView.setVisibility(VISIBLE);
    }

    public void showRecordView(){
        // INVISIBLE rather than GONE, so the card still counts in layout while the start button
        // shows.
        mAurioRecordIngView.setVisibility(INVISIBLE);
        btn_record_sound.setVisibility(VISIBLE);
    }

    public void showRecordingView(){
        mAurioRecordIngView.setVisibility(VISIBLE);
        btn_record_sound.setVisibility(INVISIBLE);
    }

    /**
     * Host-driven path: the view only runs the timer and notifies the host, which does the
     * recording and upload work through uploadSpeak and stopSpeaks. setIfUploadValue is called
     * first on both start and stop.
     */
    private void onRecord(boolean start) {
        iUploadRecord.setIfUploadValue();
        if (start) {
            mFabRecord.setImageResource(R.drawable.cl_btn_record_start_selector);
            mChronometerTime.setBase(SystemClock.elapsedRealtime());
            mChronometerTime.start();
            iUploadRecord.uploadSpeak();
        } else {
            mChronometerTime.stop();
            iUploadRecord.stopSpeaks();
        }
    }

    /**
     * 将aac转化为mp3
     */
    private void changeToMp3(){
        // The dialog stays up across conversion and upload; onFailure, onError and onNext each
        // dismiss it.
        loadingDialog.showDialog();
        Log.i("Tag","试卷id===="+quizPaperId+"======试题id==="+subQuestionId);
        // Example: quizPaperId "q1" and subQuestionId "s2" give q1_s2.aac in
        // filesDir/SoundRecorder.
        final String aacFileName =quizPaperId+"_"+ subQuestionId+".aac" ;
        final String mFilePath = mContext.getFilesDir().getPath() +"/SoundRecorder/"+aacFileName;
        File aacFile = new File(mFilePath);
        IConvertCallback callback = new IConvertCallback() {
            // Uploads the MP3 and passes along the .aac path so that file can be deleted after a
            // successful upload.
            @Override
            public void onSuccess(File convertedFile) {
                //上传到后台
                uploadSpeaks(convertedFile,mFilePath);
            }
            @Override
            public void onFailure(Exception error) {
                loadingDialog.dismiss();
                ToastUtils.getInstance().showBottomTip("录音转换失败，请重新录音");
                Log.d("onFailure",String.valueOf(error));
            }
        };
        // Starts converting the .aac into an MP3; the result arrives through the callback above.
        AndroidAudioConverter.with(mContext)
                .setFile(aacFile)
                .setFormat(AudioFormat.MP3)
                .setCallback(callback)
                .convert();
    }


    /**
     * 上传语音
     */
    private void uploadSpeaks(File convertedFile,String mFilePath){

        // Stored in a field because the subscriber's onNext, built in createSubscriber, needs it
        // for cleanup.
        currentUploadFilePath= mFilePath ;
        RequestBody requestBody = RequestBody.create(MediaType.parse("audio/mpeg"), convertedFile);
        Map<String, RequestBody> paramsMap = new HashMap<>();
        // The key closes the part name and appends a filename. With "q1" and "s2" it reads file";
        // filename="q1_s2.mp3.
        paramsMap.put("file\"; filename=\"" + quizPaperId + "_" + subQuestionId + ".mp3", requestBody);
        // Example: userid "u1" and quizPaperId "q1" give userIdu1_quizPaperIdq1_speak.
        cacheKey = "userId"+userid+"_quizPaperId"+quizPaperId+"_speak";
        ProgressSubscriber<String> uploadSubs = createSubscriber();
        uploadModel.uploadSpeakAnswer(RequestBody.create(null, cacheKey),
                RequestBody.create(null, subQuestionId),null,paramsMap)
                .compose(TransformUtil.defaultSchedulers())
                .subscribe(uploadSubs);
    }

    /**
     * Handles the upload result. An error, or a response code other than "200", shows the
     * server-failure tip. Code "200" passes the item field to the host as the answer, together
     * with subQuestionId and pageId, and then deletes the local .aac file.
     */
    private ProgressSubscriber<String> createSubscriber() {
        return new ProgressSubscriber<String>(iUploadRecord,mContext) {
            @Override
            public void onError(Throwable e) {
                ToastUtils.getInstance().showServerFail();
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onNext(String response) {
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                JSONObject jsonObject = JSON.parseObject(response);
                String item_pic =jsonObject.getString("item");
                if (jsonObject.getString("code").equals("200")){
                    if(iUploadRecord!=null){
                        iUploadRecord.onSuccess(subQuestionId,item_pic,pageId);
                    }
                    //删除本地缓存文件
                    File file=new File(currentUploadFilePath);
                    // A missing file or a failed delete is only left unlogged; the host's success
                    // callback has already run.
                    if(file.exists()){
                        boolean isSuccess = file.delete();
                        if(isSuccess){
                            Log.d("uploadSpeaks",currentUploadFilePath+"文件删除成功");
                        }
                    }
                } else{
                    ToastUtils.getInstance().showServerFail();
                }
            }
        };
    }

    //录音上传回调接口
    public interface IUploadRecord extends IView {
        /**
         * Called at both start and stop of the host-driven path.
         */
        void setIfUploadValue();

        void stopSpeaks();

        /**
         * Called when the file-recording path starts, before uploadSpeak.
         */
        void recordWhenStart();

        //留给外部上传语音值
        void uploadSpeak();
        
        void onSuccess(String subQuestionId, String answer, String pageId); //返回结果

        void checkPermission(); //检查权限

        void hiddenButton();  // 隐藏button

        /**
         * Called by doRecord before the recording card appears.
         */
        void hidePlayBtn();

    }

}
