/*
 * Runs one recording on its own thread. It opens the optional WAV file with a blank header and
 * starts the AudioRecord, then loops reading 100 ms frames until the shared Control asks it to
 * stop. Each pass first applies a pending pause or resume and waits on the Control while paused;
 * otherwise it hands the frame to the listener and appends it to the file. On a normal stop it
 * seeks back to write the real header and reports the duration. Errors go to onRecordException,
 * and the AudioRecord is released in the finally block.
 */
package com.lanvatia.media;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Reads PCM frames from an AudioRecord until stopped, handing each frame to the listener and, when
 * RecordParam.saveFile is set, writing them to a WAV file. Pause, resume and stop arrive through
 * the recorder's Control. Interrupting the thread (Recorder.reset) ends it at once, without
 * onRecordStop; reset() itself clears the recorder's thread then.
 */
class RecorderThread implements Runnable {

    /**
     * Requests from the caller's thread to the recording thread.
     */
    static class Control {
        /**
         * Guarded by the Control's monitor: the flags are set from the caller's thread and read
         * from the recording thread.
         */
        private boolean stop;
        private boolean pause;
        private boolean resume;

        synchronized void clearApply() {
            stop = false;
            pause = false;
            resume = false;
        }

        synchronized void stop() {
            stop = true;
            notifyAll();
        }

        synchronized void pause() {
            // A pause cancels a pending resume and a resume cancels a pending pause, so only the
            // later of the two is acted on.
            pause = true;
            resume = false;
            notifyAll();
        }

        synchronized void resume() {
            resume = true;
            pause = false;
            notifyAll();
        }

        synchronized boolean isStopRequested() {
            return stop;
        }

        synchronized boolean takePause() {
            // Reads and clears the flag in one locked step, so each request is acted on once.
            boolean requested = pause;
            pause = false;
            return requested;
        }

        synchronized boolean takeResume() {
            boolean requested = resume;
            resume = false;
            return requested;
        }

        /** While paused: waits for the next request. */
        synchronized void await() throws InterruptedException {
            if (!stop && !resume) {
                // Timed wait: it wakes on notifyAll from stop() or resume(), or after 200 ms, so
                // the loop rechecks interruption. If the thread is interrupted, wait throws
                // InterruptedException, which run() treats as a reset.
                wait(200);
            }
        }
    }

    /**
     * Size of the PCM WAV header that writeWavHeader writes: a 12-byte RIFF chunk, a 24-byte fmt
     * chunk and an 8-byte data chunk header.
     */
    private static final int WAV_HEADER_SIZE = 44;

    private final Recorder recorder;
    private final RecordParam param;
    private final AudioRecord record;
    private final Recorder.Listener listener;

    RecorderThread(Recorder recorder, RecordParam param, AudioRecord record, Recorder.Listener listener) {
        this.recorder = recorder;
        this.param = param;
        this.record = record;
        this.listener = listener;
    }

    @Override
    public void run() {
        RandomAccessFile wav = null;
        long dataBytes = 0;
        boolean interrupted = false;
        try {
            if (param.saveFile != null) {
                wav = new RandomAccessFile(param.saveFile, "rw");
                // Truncates any older file and reserves space for the header, which can be written
                // only after the stop, once the data size is known.
                wav.setLength(0);
                wav.write(new byte[WAV_HEADER_SIZE]);
            }
            record.startRecording();
            // The state is checked because a start that fails leaves the AudioRecord not
            // recording.
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new RecorderException("AudioRecord.startRecording() fail");
            }
            listener.onRecordStart(recorder);

            RecorderThread.Control requests = recorder._control;
            // 100 ms of audio per frame
            byte[] buffer = new byte[Math.max(param.sampleRate * param.sampleBytes * param.channel / 10, 2)];
            boolean paused = false;
            while (!requests.isStopRequested()) {
                // Interruption comes from Recorder.reset. Breaking out here still stops the
                // recorder and writes the file header, but it skips onRecordStop.
                if (Thread.currentThread().isInterrupted()) {
                    interrupted = true;
                    break;
                }
                // A pause request is taken only while recording and a resume only while paused;
                // the AudioRecord is stopped during a pause, so no audio is buffered for that
                // time.
                if (!paused && requests.takePause()) {
                    record.stop();
                    paused = true;
                    listener.onRecordPause(recorder);
                } else if (paused && requests.takeResume()) {
                    record.startRecording();
                    paused = false;
                    listener.onRecordResume(recorder);
                }
                if (paused) {
                    requests.await();
                    continue;
                }
                // Blocking read of up to one frame; a negative result is an AudioRecord error
                // code.
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) {
                    throw new RecorderException("AudioRecord.read() fail " + read);
                }
                if (read > 0) {
                    if (wav != null) {
                        wav.write(buffer, 0, read);
                    }
                    dataBytes += read;
                    // The listener gets a copy trimmed to the bytes read, so it can keep the copy
                    // while buffer is reused.
                    listener.onRecordFrame(recorder, Arrays.copyOf(buffer, read));
                }
            }
            record.stop();
            // Written after record.stop() so that dataBytes is final; an interrupted run also
            // reaches here, but an exception thrown earlier jumps past it and leaves the zeroed
            // header.
            if (wav != null) {
                writeWavHeader(wav, dataBytes);
                wav.close();
                // Cleared so that the finally block does not close the file a second time.
                wav = null;
            }
            if (!interrupted) {
                // Seconds equal bytes divided by bytes per second, e.g. 320000 bytes at 16000 Hz,
                // 2 bytes, mono is 320000 / 32000 = 10.0.
                double duration = dataBytes / (double) (param.sampleRate * param.sampleBytes * param.channel);
                listener.onRecordStop(recorder, param.saveFile != null ? param.saveFile.getAbsolutePath() : null, duration);
            }
        } catch (InterruptedException e) {
            interrupted = true;
        } catch (RecorderException e) {
            listener.onRecordException(recorder, e);
        } catch (IOException | RuntimeException e) {
            // I/O and runtime failures are wrapped, so the listener sees one exception type.
            listener.onRecordException(recorder, new RecorderException("record fail: " + e));
        } finally {
            if (wav != null) {
                try {
                    wav.close();
                } catch (IOException e) {
                    // nothing more to report
                }
            }
            // Released on every exit path, so the AudioRecord cannot be used again after run()
            // returns.
            record.release();
            // an interrupted thread was stopped by reset(), which clears _recThread itself after join()
            if (!interrupted && !Thread.currentThread().isInterrupted()) {
                recorder.clearRecThread();
            }
        }
    }

    /** RIFF/WAVE header for mono or multi-channel PCM of dataBytes bytes. */
    private void writeWavHeader(RandomAccessFile wav, long dataBytes) throws IOException {
        // Bytes per second, e.g. 16000 * 1 * 2 = 32000.
        int byteRate = param.sampleRate * param.channel * param.sampleBytes;
        wav.seek(0);
        wav.writeBytes("RIFF");
        // WAV fields are little-endian but RandomAccessFile writes big-endian, hence every
        // reverseBytes call. The RIFF size counts the 36 header bytes that follow it plus the
        // data, e.g. 320000 data bytes gives 320036.
        wav.writeInt(Integer.reverseBytes((int) (36 + dataBytes)));
        wav.writeBytes("WAVE");
        wav.writeBytes("fmt ");
        // An fmt chunk size of 16 and a format of 1 mark plain PCM.
        wav.writeInt(Integer.reverseBytes(16));
        wav.writeShort(Short.reverseBytes((short) 1));
        wav.writeShort(Short.reverseBytes((short) param.channel));
        wav.writeInt(Integer.reverseBytes(param.sampleRate));
        wav.writeInt(Integer.reverseBytes(byteRate));
        // Block align is the number of bytes per sample frame: 2 for 16-bit mono.
        wav.writeShort(Short.reverseBytes((short) (param.channel * param.sampleBytes)));
        wav.writeShort(Short.reverseBytes((short) (param.sampleBytes * 8)));
        wav.writeBytes("data");
        wav.writeInt(Integer.reverseBytes((int) dataBytes));
    }
}
