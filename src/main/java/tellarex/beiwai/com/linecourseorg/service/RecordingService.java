/*
 * Records microphone audio for one sub-question while the service runs. A start command carries
 * the quiz paper and sub-question ids, and recording begins at once into a file named from them.
 * Destroying the service stops the recording. On stop, the file path and elapsed time are saved in
 * the audio preferences and announced by a broadcast. The recorder field is non-null only while a
 * recording is live, and onDestroy checks exactly that.
 */
package tellarex.beiwai.com.linecourseorg.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

public class RecordingService extends Service {

    private static final String LOG_TAG = "RecordingService";

    private String quizPaperId;
    private String subQuestionId;

    private String mFileName = null;
    private String mFilePath = null;

    private MediaRecorder mRecorder = null;

    private long mStartingTimeMillis = 0;
    private long mElapsedMillis = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY below lets the system restart the service after it is killed. Such a restart
        // passes a null intent: the ids are gone, so nothing is recorded and the service stops.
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

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void startRecording() {
        setFileNameAndPath();
        // The setters follow MediaRecorder's required order: audio source, then output format,
        // then output file and encoder, with prepare() before start(). The result is mono AAC at
        // 44.1 kHz and 192 kbit/s in an ADTS stream.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setOutputFile(mFilePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setAudioChannels(1);
        mRecorder.setAudioSamplingRate(44100);
        mRecorder.setAudioEncodingBitRate(192000);

        try {
            mRecorder.prepare();
            mRecorder.start();
            // The start time is taken only after start() succeeds, and stopRecording measures the
            // elapsed time from it.
            mStartingTimeMillis = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e(LOG_TAG, "prepare() failed");
            // Nothing is recording, so there is nothing to stop later.
            mRecorder.release();
            mRecorder = null;
        }

    }

    public void setFileNameAndPath() {
        Log.i("Tag", "quizPaperId的值====" + quizPaperId + "======subQuestionId的值===" + subQuestionId);
        // Both ids are joined, so quiz 12 and sub-question 3 record to 12_3.aac in SoundRecorder
        // under the app's files directory. A missing extra shows up as null in the name.
        mFileName = quizPaperId + "_" + subQuestionId + ".aac";
        mFilePath = this.getFilesDir().getPath();
        mFilePath = mFilePath + "/SoundRecorder/" + mFileName;
        File f = new File(mFilePath);
    }

    public void stopRecording() {
        // stop() throws when no audio was captured yet (stopped right after the start); the recorder
        // is released all the same.
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "stop() failed");
        }
        mElapsedMillis = (System.currentTimeMillis() - mStartingTimeMillis);
        mRecorder.release();
        Log.i("Tag", "====service==" + mElapsedMillis);
        SharedPreferences shareds = getSharedPreferences("audio", MODE_PRIVATE);
        // commit() writes synchronously and returns whether it succeeded. The broadcast goes out
        // only after the path and the time are stored, under a key such as 12_3_elpased.
        if (shareds.edit().putString("audio_path", mFilePath).putLong((quizPaperId + "_" + subQuestionId + "_elpased"), mElapsedMillis).commit()) {
            Intent intent = new Intent();
            intent.setAction("demo.service.audiorecord");
            intent.putExtra("audio_path", mFilePath);
            intent.putExtra("elpased", mElapsedMillis);
            this.sendBroadcast(intent);
        }
        // Clearing the field keeps onDestroy from stopping the same recorder a second time.
        mRecorder = null;
    }
}
