/*
 * Records, plays back and uploads a spoken answer for one exam question, using three stacked
 * panels (start, recording, finished) of which the show methods make one visible. Recording checks
 * for 25 MiB of free space, starts RecordingService with the paper and question ids, and runs a
 * 15-minute countdown. A stop from the button or the timer only notifies the host through
 * IUploadRecord.pauseRecord; stopRecordWhenOnPuase is what stops the service, shows the finished
 * panel and loads the stored length. Playback and upload both use the file named after the paper
 * and question ids under filesDir/SoundRecorder. Upload converts that file to MP3 and sends it in
 * a multipart request; on code 200 it reports the returned URL and deletes the recorded file.
 */
package tellarex.beiwai.com.linecourseorg.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.dallevia.www.basiclib.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import tellarex.beiwai.com.linecourseorg.BFClassApp;
import tellarex.beiwai.com.linecourseorg.R;
import tellarex.beiwai.com.linecourseorg.base.rx.ProgressSubscriber;
import tellarex.beiwai.com.linecourseorg.base.rx.TransformUtil;
import tellarex.beiwai.com.linecourseorg.bean.OperateResult;
import tellarex.beiwai.com.linecourseorg.model.mine.UploadModelImpl;
import tellarex.beiwai.com.linecourseorg.service.RecordingService;
import com.dallevia.www.basiclib.utils.ViewUtils;
import tellarex.beiwai.com.linecourseorg.view.IView;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.dallevia.www.basiclib.widget.LoadingDialog;

public class ExamAudioLayout  extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    private View mAudioRecordView;
    private View mAurioRecordIngView;
    private View mAudioFinishView;
    private FrameLayout.LayoutParams mLayoutParams;

    private ImageView img_record;
    private ImageView img_upload_record;
    private TextView mRecoderTime;
    private ImageView record_play;
    private ImageView mFabRecord;
    private ImageView btn_record_sound;
    private TextView txt_record_countdowntime;

    /**
     * Together with subQuestionId, this names the recording file, the stored-length key, the
     * upload file name and the service extras, so both must be set before recording or playback.
     */
    private String quizPaperId;//试卷的id
    private String subQuestionId;//问题的id
    private String pageId;
    LoadingDialog loadingDialog;
    private String subQuestionType;

    private String userid;

    private UploadModelImpl uploadModel;
    /**
     * Rebuilt on each upload from the user id and paper id, and sent as its own plain request
     * part.
     */
    private String cacheKey = "";
    /**
     * Remembers the path of the recorded file so the success callback can delete it after the
     * upload.
     */
    private String currentUploadFilePath;

    public IUploadRecord getiUploadRecord() {
        return iUploadRecord;
    }

    public void setiUploadRecord(IUploadRecord iUploadRecord) {
        this.iUploadRecord = iUploadRecord;
    }

    private IUploadRecord iUploadRecord;
    /**
     * Callbacks to the host. It extends IView because it is also passed to ProgressSubscriber.
     */
    public interface IUploadRecord extends IView{
        void onSuccess(String questionId, String playUrl, String pageId);
        void recordWhenStart();
        void pauseRecord();
    }

    public ExamAudioLayout(Context context) {
        this(context, null);
    }

    public ExamAudioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamAudioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setUpView();
    }

    public void setQuizPaperId(String quizPaperId) {
        this.quizPaperId = quizPaperId;
    }

    public void setSubQuestionId(String subQuestionId) {
        this.subQuestionId = subQuestionId;
    }

    public String getQuizPaperId() {
        return quizPaperId;
    }

    private void setUpView() {
        this.setClickable(true);
        // The user id is read once, when the view is built, and later goes into cacheKey.
        userid = BFClassApp.getUserId_2();
        uploadModel = new UploadModelImpl();
        // One set of layout params, full width and centred, shared by all three panels.
        mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mLayoutParams.gravity = Gravity.CENTER;

        mAudioRecordView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_audio, null);

        // 点击录音时的录音面板
        mAurioRecordIngView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_record_audio_cardview, null);

        // 录音完成试听的面板
        mAudioFinishView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_audio_play_cardview, null);

        img_upload_record = mAudioFinishView.findViewById(R.id.img_upload_record);//上传录音
        img_upload_record.setOnClickListener(this);

        img_record = mAudioFinishView.findViewById(R.id.img_record);//录音图标
        img_record.setOnClickListener(this);
        mRecoderTime = mAudioFinishView.findViewById(R.id.record_time);
        record_play = mAudioFinishView.findViewById(R.id.img_record_play);
        record_play.setOnClickListener(this);
        txt_record_countdowntime = mAurioRecordIngView.findViewById(R.id.txt_record_countdowntime);
        mFabRecord = mAurioRecordIngView.findViewById(R.id.record_audio_fab_record);
        mFabRecord.setOnClickListener(this);
        btn_record_sound = mAudioRecordView.findViewById(R.id.btn_record_sound);
        btn_record_sound.setOnClickListener(this);

        // All three panels are added here, and visibility alone decides which one shows; initView
        // below hides all of them until the host calls a show method.
        addView(mAudioRecordView, mLayoutParams);
        addView(mAurioRecordIngView, mLayoutParams);
        addView(mAudioFinishView, mLayoutParams);

        initView();
        loadingDialog = new LoadingDialog(getContext());
    }

    private void doRecord() {
        if (!isStorageEnough()) {
            ToastUtils.getInstance().showBottomTip("剩余空间不足,无法满足录音；");
            return;
        } else {
            showRecordingView();
            onRecord(true);
        }
    }

    /**
     * Free bytes on the data partition are available blocks times block size, compared with 25 *
     * 1024 * 1024 = 26,214,400. Example: 6400 free blocks of 4096 bytes give exactly 26,214,400,
     * which passes.
     */
    private boolean isStorageEnough() {
        StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stats.getBlockSize();
        long availableBlocks = stats.getAvailableBlocks();
        return availableBlocks * blockSize >= (25 * 1024 * 1024);
    }

    private void initView() {
        mAudioRecordView.setVisibility(GONE);
        mAurioRecordIngView.setVisibility(GONE);
        mAudioFinishView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast after the previous one are dropped, so a double tap cannot start
        // two actions.
        if(ViewUtils.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            // Both record buttons first stop playback and release the player, then start a new
            // recording.
            case R.id.btn_record_sound:
                onStopPlayer();
                doRecord();
                break;
            case R.id.img_record:
                onStopPlayer();
                doRecord();
                break;
            case R.id.img_upload_record:
                onStopPlayer();
                changeToMp3();
                break;
            // The current flag is passed before it flips: false starts or resumes playback, and
            // true pauses it.
            case R.id.img_record_play:
                onPlay(isPlaying);
                isPlaying = !isPlaying;
                break;
            // Stopping from the button takes the same path as the timer running out.
            case R.id.record_audio_fab_record:
                onRecord(false);
                break;
        }
    }

    private boolean isPlaying = false;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Counts down 15 minutes in 1-second ticks and shows the time left as mm:ss. The GMT zone
     * makes the milliseconds format as a duration without any local offset; for example, 61000 ms
     * shows 01:01. When it finishes it calls stopRecord, which only notifies the host.
     */
    private CountDownTimer timer = new CountDownTimer(15 * 60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            @SuppressWarnings("deprecation")
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            String time = formatter.format(millisUntilFinished);
            txt_record_countdowntime.setText(time);
        }

        @Override
        public void onFinish() {
            stopRecord();
        }
    };

    /**
     * Runs mRunnable on the thread that built the view.
     */
    private Handler mHandler = new Handler();

    private void onPlay(boolean isPlaying) {
        if (!isPlaying) {
            if (mMediaPlayer == null) {
                startPlaying();
            } else {
                resumePlaying();
            }
        } else {
            pausePlaying();
        }
    }

    /**
     * Shows the playback position and posts itself again one second later, so it loops until
     * removeCallbacks is called or the player is null. Example: 75000 ms gives 1 minute and 75 -
     * 60 = 15 seconds, shown as 01:15.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            if (mMediaPlayer != null) {
                int mCurrentPosition = mMediaPlayer.getCurrentPosition();
                long minutes = TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(mCurrentPosition)
                        - TimeUnit.MINUTES.toSeconds(minutes);
                mRecoderTime.setText(String.format("%02d:%02d", minutes, seconds));
                updateSeekBar();
            }
        }
    };

    private void updateSeekBar() {
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Pending updates are removed before a new one is posted, so only one update loop runs at a
     * time.
     */
    private void resumePlaying() {
        record_play.setImageResource(R.mipmap.recorderpause);
        mHandler.removeCallbacks(mRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        updateSeekBar();
    }

    private void pausePlaying() {
        record_play.setImageResource(R.mipmap.recorderplay);
        mHandler.removeCallbacks(mRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Builds the same path the recording uses from the two ids. If preparing throws IOException,
     * the error is only logged. When playback completes, stopPlaying resets the icon and the
     * player.
     */
    private void startPlaying() {
        record_play.setImageResource(R.mipmap.recorderpause);
        if (mMediaPlayer == null)
            mMediaPlayer = new MediaPlayer();
        String filePaths = mContext.getFilesDir().getPath() + "/SoundRecorder/" + quizPaperId +"_"+subQuestionId + AUDIO_EXTENSION;
        try {
            mMediaPlayer.setDataSource(filePaths);
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                    updateSeekBar();
                }
            });
        } catch (IOException e) {
            Log.e("Tag", "prepare() failed");
        }
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
    }

    /**
     * Releases the player when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setMediaPlayerNull();
    }

    /**
     * After stop, reset and release, the field is set to null so that onPlay creates a new player
     * on the next play instead of resuming.
     */
    private void setMediaPlayerNull() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private String fileLengthTime;
    /**
     * Called when playback completes. isPlaying is true during playback, so the flip sets it back
     * to false, and the time text goes back to the full length that setUpTimeValue computed.
     */
    private void stopPlaying() {
        record_play.setImageResource(R.mipmap.recorderplay);
        mHandler.removeCallbacks(mRunnable);
        setMediaPlayerNull();
        isPlaying = !isPlaying;
        mRecoderTime.setText(fileLengthTime);
    }

    /**
     * Public so the host can also stop playback. The icon and flag are reset only if something is
     * playing.
     */
    public void onStopPlayer(){
        if (isPlaying && (mMediaPlayer != null)) {
            record_play.setImageResource(R.mipmap.recorderplay);
            isPlaying = !isPlaying;
        }
        if (!(mRunnable == null)) {
            mHandler.removeCallbacks(mRunnable);
        }
        setMediaPlayerNull();
    }

    public void setImagRecordPlay(){
        record_play.setImageResource(R.mipmap.recorderplay);
    }

    /**
     * Each show method makes exactly one of the three panels visible.
     */
    public void showRecordView() {
        mAurioRecordIngView.setVisibility(View.GONE);
        mAudioFinishView.setVisibility(View.GONE);
        mAudioRecordView.setVisibility(View.VISIBLE);
    }

    public void showRecordFinishView() {
        mAurioRecordIngView.setVisibility(View.GONE);
        mAudioFinishView.setVisibility(View.VISIBLE);
        mAudioRecordView.setVisibility(View.GONE);
    }

    public void showRecordingView() {
        mAurioRecordIngView.setVisibility(View.VISIBLE);
        mAudioFinishView.setVisibility(View.GONE);
        mAudioRecordView.setVisibility(View.GONE);
    }

    /**
     * Set by onRecord and reused by stopRecordWhenOnPuase to stop the same service.
     */
    private Intent intent;
    private static final String AUDIO_EXTENSION = ".aac";

    /**
     * The intent is rebuilt with the current ids on every call. Starting tells the host, switches
     * the button to the stop icon, creates the recording folder if needed, then starts the
     * countdown and the service.
     */
    private void onRecord(boolean start) {
        intent = new Intent(mContext, RecordingService.class);
        intent.putExtra("quizPaperId",quizPaperId);
        intent.putExtra("subQuestionId",subQuestionId);
        if (start) {
            if(iUploadRecord!=null){
                iUploadRecord.recordWhenStart();
            }
            mFabRecord.setImageResource(R.mipmap.recorderstop);
            File folder = new File(mContext.getFilesDir().getPath() + "/SoundRecorder");
            if (!folder.exists()) {
                //folder /SoundRecorder doesn't exist, create the folder
                folder.mkdir();
            }
            timer.start();
            mContext.startService(intent);
        } else {
            stopRecord();
        }
    }

    /**
     * Does not stop the service or the timer; it only tells the host through pauseRecord.
     */
    private void stopRecord() {
        if(iUploadRecord!=null){
            iUploadRecord.pauseRecord();
        }
    }

    /**
     * Cancels the countdown, stops the recording service, shows the finished panel and loads the
     * recorded length.
     */
    public void stopRecordWhenOnPuase(){
        timer.cancel();
        mContext.stopService(intent);
        showRecordFinishView();
        setUpTimeValue();
    }

    SharedPreferences sharePreferences;
    long minutes = 0;
    long seconds = 0;
    /**
     * Reads the elapsed milliseconds stored under the key made from the paper id, the question id
     * and the suffix _elpased; a missing key gives 0, shown as 00:00. Example: 125000 ms gives 2
     * minutes and 5 seconds, shown as 02:05.
     */
    public void setUpTimeValue(){
        sharePreferences = mContext.getSharedPreferences("audio", mContext.MODE_PRIVATE);
        long elapsed  = sharePreferences.getLong(quizPaperId +"_"+subQuestionId+"_elpased", 0);
        minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed);
        seconds =  TimeUnit.MILLISECONDS.toSeconds(elapsed) - TimeUnit.MINUTES.toSeconds(minutes);
        fileLengthTime = String.format("%02d:%02d", minutes, seconds);
        mRecoderTime.setText(fileLengthTime);
    }

    /**
     * The map key puts a file name into the part header, so the server receives a name made of
     * paper id, underscore, question id and .mp3. The converted file is sent, while filePath, the
     * recorded file, is kept for deletion after the upload succeeds.
     */
    private void uploadSpeaks(File file,String filePath){
        currentUploadFilePath = filePath;
        RequestBody requestFile = RequestBody.create(MediaType.parse("audio/mpeg"), file);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("file\"; filename=\"" + quizPaperId + "_" + subQuestionId+".mp3", requestFile);
        cacheKey = "userId" + userid + "_quizPaperId" + quizPaperId + "_speak";
        ProgressSubscriber<OperateResult<String>> mSubscriber = createSubscriber();

        uploadModel.uploadSpeakAnswer(params, RequestBody.create(null, cacheKey), RequestBody.create(null, subQuestionId))
                .compose(TransformUtil.defaultSchedulers())
                .subscribe(mSubscriber);
    }

    /**
     * Both outcomes close the loading dialog. On code 200 the host gets the question id, the
     * returned play URL and the page id, and then the recorded file is deleted; any other code or
     * an error only shows a server-failure toast.
     */
    private ProgressSubscriber<OperateResult<String>> createSubscriber() {
        return new ProgressSubscriber<OperateResult<String>>(iUploadRecord) {
            @Override
            public void onError(Throwable t) {
                ToastUtils.getInstance().showServerFail();
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onNext(OperateResult<String> res) {
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                if(res.getCode()==200){
                    Log.i("Tag",res.getItem()+"======================返回值===="  );
                    String playUrl = res.getItem();
                    if(iUploadRecord!=null){
                        iUploadRecord.onSuccess(subQuestionId,playUrl,pageId);
                    }
                    File fileDir = new File(currentUploadFilePath);
                    if (fileDir.exists()) {
                        if(fileDir.delete()){
                            Log.d("uploadSpeaks",currentUploadFilePath+"文件删除成功");
                        }
                    }
                }else{
                    ToastUtils.getInstance().showServerFail();
                }
            }
        };
    }

    public void setSubQuestionType(String subQuestionType) {
        this.subQuestionType = subQuestionType;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * 将录音转换为mp3后上传
     */
    private void changeToMp3() {
        // The loading dialog opens before conversion starts and is closed by either the conversion
        // failure callback or the upload subscriber. A successful conversion passes the MP3 file
        // and the original path on to uploadSpeaks.
        loadingDialog.showDialog();
        Log.i("Tag","试卷id===="+quizPaperId+"======试题id==="+subQuestionId);
        final String fileNama = quizPaperId+"_"+subQuestionId + AUDIO_EXTENSION;
        final String mFilePath = mContext.getFilesDir().getPath() + "/SoundRecorder/"+fileNama;
        File file =  new File(mFilePath);// Your aac audio file
        IConvertCallback callback = new IConvertCallback() {
            @Override
            public void onSuccess(File convertedFile) {
                uploadSpeaks(convertedFile,mFilePath);
            }
            @Override
            public void onFailure(Exception error) {
                loadingDialog.dismiss();
                ToastUtils.getInstance().showBottomTip("录音转换失败，请重试");
                Log.d("onFailure",String.valueOf(error));
            }
        };
        AndroidAudioConverter.with(mContext).setFile(file)
                .setFormat(AudioFormat.MP3).setCallback(callback).convert();
    }
}
