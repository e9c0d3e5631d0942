/*
 * Holds the audio format and the optional output file for one recording as public fields, and
 * checks them before a recording uses them.
 */
package com.lanvatia.media;

import java.io.File;

/**
 * Recording parameters. Recorder records mono PCM from the microphone; it works on a clone, after
 * filterParams() has checked the values.
 */
public class RecordParam implements Cloneable {

    /** Channels: only 1 (mono) is recorded. */
    public int channel = 1;
    /** 1 (8-bit) or 2 (16-bit) bytes per sample. */
    public int sampleBytes = 2;
    /**
     * Samples per second; the recording thread sizes each 100 ms buffer as sampleRate *
     * sampleBytes * channel / 10, e.g. 16000 * 2 * 1 / 10 = 3200 bytes.
     */
    public int sampleRate = 16000;
    /** Where the recording is written as a WAV file; null keeps no file. */
    public File saveFile;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone() copies the fields one level deep, so the clone refers to the same
        // saveFile object.
        return super.clone();
    }

    /**
     * Checks the values before a recording starts.
     */
    public void filterParams() throws RecorderException {
        // The checks run in this order and stop at the first bad value, so each call reports only
        // one problem.
        if (channel != 1) {
            throw new RecorderException("illegal argument: channel(" + channel + "), only 1 (mono) is supported");
        }
        if (sampleBytes != 1 && sampleBytes != 2) {
            throw new RecorderException("illegal argument: sampleBytes(" + sampleBytes + "), must be 1 or 2");
        }
        if (sampleRate <= 0) {
            throw new RecorderException("illegal argument: sampleRate(" + sampleRate + ")");
        }
    }
}
