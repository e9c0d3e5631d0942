/*
 * Records mono microphone audio through one shared Recorder, whose background thread is started by
 * start and steered by stop, pause and resume. start checks permission and parameters, sizes a
 * buffer, builds an AudioRecord and hands it with the listener to a RecorderThread. A non-null
 * _recThread marks the recorder busy, so another start fails until clearRecThread or reset clears
 * it. stop, pause and resume only act on the shared _control, while reset interrupts the thread
 * and waits for it.
 */
package com.lanvatia.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.lanvatia.aiengine.inner.AILog;

public class Recorder {

	/**
	 * Callbacks passed through start to the RecorderThread, which decides when and on which thread
	 * they run.
	 */
	public interface Listener {

		void onRecordStart(Recorder recorder);

		void onRecordStop(Recorder recorder, String path, double duration);

		void onRecordResume(Recorder recorder);

		void onRecordPause(Recorder recorder);

		void onRecordFrame(Recorder recorder, byte[] data);

		void onRecordException(Recorder recorder, RecorderException e);

	}

    private static Recorder instance;
    /**
     * Shared command holder: stop, pause and resume act on it, start clears it, and the thread
     * receives this Recorder, through which it can reach this package-private field.
     */
    final RecorderThread.Control _control = new RecorderThread.Control();

    private Recorder() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static Recorder sharedInstance() {
        if (instance == null) {
            synchronized (Recorder.class) {
                if (instance == null) {
                    instance = new Recorder();
                }
            }
        }
        return instance;
    }

    private Thread _recThread = null;

    static final String LOG_TAG = "lanvatia_recorder";

    public void start(Context context, RecordParam recordParam, Listener listener)
            throws RecorderException {
        synchronized (this) {

            if (!recordPermissionGranted(context)) {
                throw new RecorderException("start recorder fail: no permission " +
                        "android.permission.RECORD_AUDIO");
            }

            if (recordParam == null) {
                throw new RecorderException("start recorder fail: illegal argument: " +
                        "'recordParam' is null");
            }

            // Filtering acts on the clone rather than the caller's object; if cloning throws, only
            // a warning is logged and the caller's object is used.
            try {
                recordParam = (RecordParam) recordParam.clone();
            } catch (CloneNotSupportedException e) {
                AILog.w(LOG_TAG, e.getMessage());
            }

            try {
                recordParam.filterParams();
            } catch (RecorderException e) {
                throw new RecorderException("start recorder fail: " + e.getMessage());
            }

            // Checked after validation, so bad parameters are reported even while busy.
            if (_recThread != null) {
                throw new RecorderException("start recorder fail: busy, already started");
            }

            // sampleBytes 1 selects 8-bit PCM and any other value 16-bit; the channel is mono
            // whatever recordParam.channel holds.
            int audioFormat = recordParam.sampleBytes == 1 ? AudioFormat.ENCODING_PCM_8BIT
                    : AudioFormat.ENCODING_PCM_16BIT;

            int minBufferSize = AudioRecord.getMinBufferSize(recordParam.sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, audioFormat);

            if (minBufferSize == AudioRecord.ERROR) {
                throw new RecorderException("start recorder fail: " +
                        "AudioRecord.getMinBufferSize() fail " + minBufferSize);
            } else if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                throw new RecorderException("start recorder fail: unsupported channel("+recordParam.channel+
                        "), sampleBytes("+recordParam.sampleBytes+"), sampleRate("+recordParam.sampleRate+") : " +
                        "AudioRecord" +
                        ".getMinBufferSize() fail "
                        + minBufferSize);
            }

            // E.g. a 1280-byte minimum gives 38400 bytes, about 1.2 s of 16 kHz 16-bit mono audio.
            int bufferSize = minBufferSize * 30;

            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    recordParam.sampleRate, AudioFormat.CHANNEL_IN_MONO, audioFormat, bufferSize);

            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new RecorderException("start recorder fail: new AudioRecord fail");
            }

            // Clears commands left from an earlier session so the new thread starts without them.
            _control.clearApply();
            RecorderThread recThread = new RecorderThread(this, recordParam, record, listener);
            _recThread = new Thread(recThread);
            _recThread.start();
        }
    }

    public boolean isInUse() {
        synchronized (this) {
            return _recThread != null;
        }
    }

    public void stop() {
        synchronized (this) {
            // Logs how many milliseconds the control call took while holding the lock.
            long st = System.nanoTime() / 1000000;
            _control.stop();
            AILog.i(LOG_TAG, "Recorder.stop() cost:" + (System.nanoTime() / 1000000 - st));
        }
    }

    public void pause() {
        synchronized (this) {
            long st = System.nanoTime() / 1000000;
            _control.pause();
            AILog.i(LOG_TAG, "Recorder.pause() cost:" + (System.nanoTime() / 1000000 - st));
        }
    }

    public void resume() {
        synchronized (this) {
            long st = System.nanoTime() / 1000000;
            _control.resume();
            AILog.i(LOG_TAG, "Recorder.resume() cost:" + (System.nanoTime() / 1000000 - st));
        }
    }

    public void reset() {
        // The thread is read under the lock but joined outside it, so the recorder thread can
        // still take the lock, e.g. in clearRecThread, while this call waits.
        long st = System.nanoTime() / 1000000;
        Thread recThread;
        synchronized (this) {
            recThread = _recThread;
        }
        if (recThread != null) {
            recThread.interrupt();
            try {
                recThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
            }
            synchronized (this) {
                // Clears the field only if it still holds the joined thread, leaving any thread
                // started meanwhile in place.
                if (_recThread == recThread) {
                    _recThread = null;
                }
            }
        }

        AILog.i(LOG_TAG, "Recorder.reset() cost:" + (System.nanoTime() / 1000000 - st));
    }

    /**
     * Package-private hook that frees the recorder for the next start.
     */
    void clearRecThread() {
        synchronized (this) {
            _recThread = null;
        }
    }

    public static boolean recordPermissionGranted(Context context) {
        // Before Android 6.0 the microphone permission is granted at install time, so only newer
        // versions check at runtime.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED;
    }


}
