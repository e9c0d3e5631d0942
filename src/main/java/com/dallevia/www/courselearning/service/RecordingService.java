package com.dallevia.www.courselearning.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

public class RecordingService extends Service {

    private static final String LOG_TAG = "RecordingService";

    private String mFileName = null;
    private String mFilePath = null;

    private MediaRecorder mRecorder = null;
    private String subQuestionId;
    private String quizPaperId;

    private long mStartingTimeMillis = 0;
    private long mElapsedMillis = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed passes no intent: the ids that name the file
        // are gone, so nothing is recorded and the service stops.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        quizPaperId = intent.getStringExtra("quizPaperId");
        subQuestionId = intent.getStringExtra("subQuestionId");
        startRecording();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mRecorder != null) {
            stopRecording();
        }
        super.onDestroy();
    }

    public void startRecording() {
        setFileNameAndPath();

        mRecorder = new MediaRecorder();

        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setOutputFile(mFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioChannels(1);//设置单声道录音
        mRecorder.setAudioSamplingRate(44100);//设置采样率
        mRecorder.setAudioEncodingBitRate(192000);

        try {
            mRecorder.prepare();
            mRecorder.start();
            mStartingTimeMillis = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e(LOG_TAG, "prepare() failed");
            // Nothing is recording, so there is nothing to stop later.
            mRecorder.release();
            mRecorder = null;
        }

    }

    public void setFileNameAndPath() {
        Log.i("Tag","quizPaperId的值===="+quizPaperId+"======subQuestionId的值==="+subQuestionId);
        // The file name comes only from the quiz paper and sub-question IDs. Recording the same
        // pair again reuses the same path, for example "p1_q2.aac".
        mFileName = quizPaperId + "_" + subQuestionId + ".aac";

        mFilePath = getFilesDir().getPath();
        mFilePath = mFilePath + "/SoundRecorder/" + mFileName;
        File f = new File(mFilePath);
    }

    public void stopRecording() {
        // mRecorder must be non-null here, so onDestroy checks it first. Setting it to null at the
        // end keeps a second call from stopping it again. stop() throws when no audio was captured
        // yet (stopped right after the start); the recorder is released all the same.
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "stop() failed");
        }
        // The elapsed time is measured from the moment start() succeeded.
        mElapsedMillis = (System.currentTimeMillis() - mStartingTimeMillis);
        mRecorder.release();

        Log.i("Tag","====service=="+mElapsedMillis);
       // The broadcast is sent only if commit() reports that the path and duration were saved. The
       // duration key is "<quizPaperId>_<subQuestionId>_elpased".
       boolean audio = getSharedPreferences("audio", Context.MODE_PRIVATE).edit().putString("audio_path",mFilePath).
                putLong(quizPaperId+"_"+subQuestionId+"_elpased", mElapsedMillis).commit();
        if (audio) {
            Intent intent = new Intent();
            intent.setAction("demo.service.audiorecord");
            intent.putExtra("audio_path",mFilePath);
            intent.putExtra("elpased",mElapsedMillis);
            sendBroadcast(intent);
        }

        mRecorder = null;
    }

}
