/*
 * Stand-in for the lanvatia speech engine's Engine (com.lanvatia.aiengine), written from this
 * app's callers only. The real engine scores speech through a cloud service, which cannot be
 * reached here. This one only records: start() records the microphone through
 * android.media.AudioRecord into recordParam.saveFile (WAV) and reports the start and the stop
 * of the recording through onOther; then, as no score can be had, it reports onError. It never
 * reports onEvalResult.
 */
package com.lanvatia.aiengine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.lanvatia.aiengine.inner.AILog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Engine {

    private static final String TAG = "lanvatia_engine";
    private static final int WAV_HEADER_BYTES = 44;

    public interface CreateCallback {
        void onSuccess(Engine engine);

        void onFail(RetValue value);
    }

    private final Context mContext;
    private Session mSession;
    private boolean mDestroyed;

    private Engine(Context context) {
        mContext = context;
    }

    /**
     * Reports onFail when context or cfg is missing; otherwise onSuccess at once, on the calling
     * thread, with an engine that can record but not score.
     */
    public static void create(Context context, JSONObject cfg, CreateCallback callback) {
        if (context == null || cfg == null) {
            callback.onFail(new RetValue(RetValue.ERR_ARGUMENT, "context and cfg are required"));
            return;
        }
        callback.onSuccess(new Engine(context.getApplicationContext()));
    }

    /**
     * Starts recording from audioSrc on a new thread. tokenId receives the id passed to the
     * listener. Problems (busy, destroyed, no permission, recorder failure) come through onError.
     */
    public void start(Context context, AudioSrc audioSrc, StringBuilder tokenId, JSONObject param,
                      EvalResultListener listener) {
        String id = UUID.randomUUID().toString().replace("-", "");
        if (tokenId != null) {
            tokenId.setLength(0);
            tokenId.append(id);
        }
        Session session;
        synchronized (this) {
            if (mDestroyed) {
                listener.onError(id, error(id, RetValue.ERR_STATE, "engine destroyed"));
                return;
            }
            if (mSession != null && !mSession.finished) {
                listener.onError(id, error(id, RetValue.ERR_STATE, "busy, already started"));
                return;
            }
            if (!(audioSrc instanceof AudioSrc.InnerRecorder)) {
                listener.onError(id, error(id, RetValue.ERR_ARGUMENT, "unsupported audio source"));
                return;
            }
            session = new Session(id, ((AudioSrc.InnerRecorder) audioSrc).recordParam, listener);
            mSession = session;
        }
        new Thread(session, "lanvatia-record").start();
    }

    /** Ends the recording; its stop and the missing score are then reported. */
    public synchronized void stop() {
        if (mSession != null) {
            mSession.stopRequested = true;
        }
    }

    /** Ends the recording without any further report. */
    public synchronized void cancel() {
        if (mSession != null) {
            mSession.cancelRequested = true;
        }
    }

    public synchronized void destroy() {
        cancel();
        mDestroyed = true;
    }

    private static EvalResult error(String id, int errId, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("tokenId", id);
            json.put("errId", errId);
            json.put("error", message);
        } catch (JSONException e) {
            AILog.w(TAG, e.getMessage());
        }
        return new EvalResult(json.toString());
    }

    private final class Session implements Runnable {
        final String id;
        final int sampleBytes;
        final int sampleRate;
        final File saveFile;
        final int duration;
        final EvalResultListener listener;
        volatile boolean stopRequested;
        volatile boolean cancelRequested;
        volatile boolean finished;

        Session(String id, AudioSrc.RecordParam recordParam, EvalResultListener listener) {
            this.id = id;
            this.sampleBytes = recordParam.sampleBytes == 1 ? 1 : 2;
            this.sampleRate = recordParam.sampleRate;
            this.saveFile = recordParam.saveFile;
            this.duration = recordParam.duration;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                record();
            } finally {
                finished = true;
            }
        }

        private void record() {
            if (mContext.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                listener.onError(id, error(id, RetValue.ERR_RECORD, "no permission android.permission.RECORD_AUDIO"));
                return;
            }
            int encoding = sampleBytes == 1 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, encoding);
            if (minBufferSize <= 0) {
                listener.onError(id, error(id, RetValue.ERR_RECORD,
                        "unsupported sampleRate " + sampleRate + " / sampleBytes " + sampleBytes));
                return;
            }
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, encoding, minBufferSize * 4);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                listener.onError(id, error(id, RetValue.ERR_RECORD, "AudioRecord could not be initialized"));
                return;
            }
            RandomAccessFile out = null;
            long dataBytes = 0;
            String failure = null;
            // The length limit is counted in recorded samples, not in wall-clock time.
            long maxBytes = duration > 0 ? (long) duration * sampleRate * sampleBytes / 1000 : Long.MAX_VALUE;
            try {
                if (saveFile != null) {
                    File dir = saveFile.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    out = new RandomAccessFile(saveFile, "rw");
                    out.setLength(0);
                    out.write(new byte[WAV_HEADER_BYTES]);
                }
                audioRecord.startRecording();
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    failure = "AudioRecord did not start recording";
                } else {
                    listener.onOther(id, event("record_start", null, 0, 0));
                    byte[] buffer = new byte[minBufferSize];
                    while (!stopRequested && !cancelRequested && dataBytes < maxBytes) {
                        int read = audioRecord.read(buffer, 0,
                                (int) Math.min(buffer.length, maxBytes - dataBytes));
                        if (read < 0) {
                            failure = "AudioRecord.read failed: " + read;
                            break;
                        }
                        if (read == 0) {
                            SystemClock.sleep(10);
                            continue;
                        }
                        if (out != null) {
                            out.write(buffer, 0, read);
                        }
                        dataBytes += read;
                    }
                    audioRecord.stop();
                }
                if (out != null) {
                    out.seek(0);
                    out.write(wavHeader(dataBytes));
                }
            } catch (IOException e) {
                failure = "cannot write " + saveFile + ": " + e.getMessage();
            } finally {
                audioRecord.release();
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        AILog.w(TAG, e.getMessage());
                    }
                }
            }
            if (cancelRequested) {
                return;
            }
            if (failure != null) {
                listener.onError(id, error(id, RetValue.ERR_RECORD, failure));
                return;
            }
            long recordedMs = dataBytes * 1000L / ((long) sampleRate * sampleBytes);
            listener.onOther(id, event("record_stop", saveFile, dataBytes, recordedMs));
            listener.onError(id, error(id, RetValue.ERR_NO_SCORING_SERVICE,
                    "no scoring service here: the recording was not scored"));
        }

        private EvalResult event(String name, File file, long bytes, long recordedMs) {
            JSONObject json = new JSONObject();
            try {
                json.put("tokenId", id);
                json.put("event", name);
                if (file != null) {
                    json.put("file", file.getAbsolutePath());
                }
                if ("record_stop".equals(name)) {
                    json.put("bytes", bytes);
                    json.put("durationMs", recordedMs);
                }
            } catch (JSONException e) {
                AILog.w(TAG, e.getMessage());
            }
            return new EvalResult(json.toString());
        }

        private byte[] wavHeader(long dataBytes) {
            int channels = 1;
            int bits = sampleBytes * 8;
            long byteRate = (long) sampleRate * channels * sampleBytes;
            byte[] h = new byte[WAV_HEADER_BYTES];
            putAscii(h, 0, "RIFF");
            putLe(h, 4, 36 + dataBytes, 4);
            putAscii(h, 8, "WAVE");
            putAscii(h, 12, "fmt ");
            putLe(h, 16, 16, 4);
            putLe(h, 20, 1, 2);
            putLe(h, 22, channels, 2);
            putLe(h, 24, sampleRate, 4);
            putLe(h, 28, byteRate, 4);
            putLe(h, 32, channels * sampleBytes, 2);
            putLe(h, 34, bits, 2);
            putAscii(h, 36, "data");
            putLe(h, 40, dataBytes, 4);
            return h;
        }
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putLe(byte[] b, int at, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            b[at + i] = (byte) (value >> (8 * i));
        }
    }
}
